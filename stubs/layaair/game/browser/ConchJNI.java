package layaair.game.browser;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the LayaAir engine's bridge into the game's JavaScript: the game is not run here.
 * Each script is kept in order and logged, which is how a run sees what reached the game.
 */
public class ConchJNI {

    public static final List<String> scripts = new ArrayList<>();

    public static void RunJS(String script) {
        // LayaAir runs the script here; this stub only records it.
        scripts.add(script);
        Log.d("ConchJNI", script);
    }
}
