package xinaiandroidsdk;

import android.app.Activity;

/**
 * Stand-in for the game framework's activity base: the framework is not rebuilt here.
 */
public class XinAiActivity extends Activity {
}
