package demo;

import android.app.Activity;

import layaair.game.IMarket.IPluginRuntimeProxy;

/**
 * The engine's runtime proxy for the game activity: what the engine asks of the activity (here,
 * nothing).
 */
public class RuntimeProxy implements IPluginRuntimeProxy {

    /**
     * The activity is not stored.
     */
    public RuntimeProxy(Activity activity) {
    }
}
