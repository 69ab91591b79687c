package demo;

import android.app.Activity;

/**
 * The game's JavaScript reaches the Java side through this class's statics; it holds the game
 * activity.
 */
public class JSBridge {

    /**
     * Holds whichever activity was last assigned, for the whole process.
     */
    public static Activity mMainActivity;
}
