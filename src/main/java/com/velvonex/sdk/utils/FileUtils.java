/*
 * Reads an asset or a raw resource fully into a UTF-8 string; both entry points share read, which
 * closes the stream.
 */
package com.velvonex.sdk.utils;

import android.content.Context;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    public static String getAssetsFile(Context context, String fileName) throws IOException {
        return read(context.getAssets().open(fileName));
    }

    public static void getRawTextToView(Context context, int rawId, TextView textView) {
        try {
            textView.setText(read(context.getResources().openRawResource(rawId)));
        } catch (IOException e) {
            // Goes to the SDK log with this prefix in the message; the view keeps its old text.
            Log.e("FileUtils", e.toString());
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoding once, after all bytes are collected, keeps multi-byte characters that were
            // split across 4096-byte reads intact.
            return out.toString("UTF-8");
        }
    }
}
