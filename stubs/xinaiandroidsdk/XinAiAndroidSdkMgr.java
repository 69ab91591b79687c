package xinaiandroidsdk;

import android.app.Activity;

import java.io.IOException;
import java.util.Properties;

import demo.MainActivity;

/**
 * Stand-in for the game framework's manager: the framework is not rebuilt here. The game url and
 * the app key are settings, read from the ini on the class path (GameUrl, AppKey).
 */
public class XinAiAndroidSdkMgr {

    private static XinAiAndroidSdkMgr instance;
    public static String appkey;
    public MainActivity mainActivity;
    private String mGameUrl;

    public static XinAiAndroidSdkMgr getInstance() {
        if (instance == null) {
            instance = new XinAiAndroidSdkMgr();
        }
        return instance;
    }

    public void init(Activity activity) {
        Properties settings = new Properties();
        try {
            settings.load(XinAiAndroidSdkMgr.class.getResourceAsStream("/assets/config.ini"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        mGameUrl = settings.getProperty("GameUrl");
        appkey = settings.getProperty("AppKey");
    }

    /**
     * The platform SDK is ready: the game starts.
     */
    public void onInitPlaformSdkSucc() {
        mainActivity.checkApkUpdate(mainActivity);
    }

    public String getGameUrl() {
        return mGameUrl;
    }
}
