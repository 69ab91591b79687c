package layaair.autoupdateversion;

import android.content.Context;
import android.util.Log;
import android.webkit.ValueCallback;

/**
 * Stand-in for the LayaAir engine's APK update check: the engine is not rebuilt here. There is
 * never an update, so the game may start (1).
 */
public class AutoUpdateAPK {

    public AutoUpdateAPK(Context context, ValueCallback<Integer> callback) {
        Log.d("AutoUpdateAPK", "no update");
        callback.onReceiveValue(1);
    }
}
