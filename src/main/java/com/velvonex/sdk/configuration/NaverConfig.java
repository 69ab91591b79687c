/*
 * Loads Naver sign-in settings from a JSON file in the app's assets and caches the parsed object
 * in a static field. getInstance reads the asset text through FileUtils, parses it with Gson and
 * shares the result, so the getters return one set of values.
 */
package com.velvonex.sdk.configuration;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.velvonex.sdk.utils.FileUtils;
import com.velvonex.sdk.utils.Log;

public class NaverConfig {

    /**
     * Asset name passed to FileUtils.getAssetsFile; it is read only while the cache is still null.
     */
    private static final String INTERNATIONAL_ASSETS_CONFIG_PATH = "velvonex_naver_config.json";
    @SerializedName(value = "CLIENT_ID")
    private String clientId;
    @SerializedName(value = "CLIENT_SECRET")
    private String clientSecret;
    @SerializedName(value = "CAFE_ID")
    private int cafeId;
    @SerializedName(value = "PROFILE_URL")
    private String profileUrl = "https://openapi.naver.com/v1/nid/me";

    @Expose
    private static NaverConfig instance;

    private NaverConfig() {
        //单例类
    }

    public static NaverConfig getInstance(Context context) {
        // The asset is read only while the cache is empty; once it is set, later calls ignore
        // their context argument.
        if (instance == null) {
            try {
                String configJson = FileUtils.getAssetsFile(context, INTERNATIONAL_ASSETS_CONFIG_PATH);
                Log.d("NaverConfig json string: " + configJson);
                // Gson fills fields by their JSON keys CLIENT_ID, CLIENT_SECRET, CAFE_ID and
                // PROFILE_URL; missing keys leave null, 0 or Naver's profile address. Gson skips
                // static fields, so instance is never read from JSON.
                instance = new Gson().fromJson(configJson, NaverConfig.class);
            } catch (Exception e) {
                // The assignment is the try block's last step, so after a failure instance stays
                // null and the next call tries the read again.
                Log.e("NaverConfig error " + e);
                e.printStackTrace();
            }
        }

        // Null when the asset could not be read or parsed.
        return instance;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public int getCafeId() {
        return cafeId;
    }

    public String getProfileUrl() {
        return profileUrl;
    }
}
