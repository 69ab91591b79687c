package com.naver.glink.android.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for Naver Glink, the in-game Naver cafe community: init keeps the client and the cafe,
 * startHome opens that cafe's home page.
 */
public class Glink {

    private static String clientId;
    private static int cafeId;

    public static void init(Context context, String clientId, String clientSecret, int cafeId) {
        Glink.clientId = clientId;
        Glink.cafeId = cafeId;
    }

    public static void startHome(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://m.cafe.naver.com/ca-fe/web/cafes/" + cafeId)));
    }
}
