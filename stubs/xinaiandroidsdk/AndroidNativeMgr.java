package xinaiandroidsdk;

import android.app.Activity;

/**
 * Stand-in for the game framework's native manager: the framework is not rebuilt here, and these
 * calls do nothing.
 */
public class AndroidNativeMgr {

    public static void initMainActivity(Activity activity) {
    }

    public static void onCreate() {
    }
}
