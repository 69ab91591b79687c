/*
 * Wraps the Glink community SDK: the constructor initializes it with client id, secret and cafe id
 * from NaverConfig, and startHome opens its home screen using that same stored Context.
 */
package com.velvonex.sdk.logic;

import android.content.Context;

import com.velvonex.sdk.configuration.NaverConfig;
import com.naver.glink.android.sdk.Glink;

public class NaverBBS {

    private Context mContext;

    public NaverBBS(Context context) {

        mContext = context;

        Glink.init(mContext, NaverConfig.getInstance(mContext).getClientId(),
                NaverConfig.getInstance(mContext).getClientSecret(), NaverConfig.getInstance(mContext).getCafeId());

    }

    public void startHome(){

        Glink.startHome(mContext);
    }
}
