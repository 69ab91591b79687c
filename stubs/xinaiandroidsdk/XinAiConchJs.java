package xinaiandroidsdk;

/**
 * Stand-in for the game framework's calls into the game's JavaScript: the game is not run here.
 */
public class XinAiConchJs {

    /**
     * Stands for the game's quit check, which lets the player go on to quit.
     */
    public static void checkQuit2() {
        XinAiAndroidSdkMgr.getInstance().mainActivity.clickBack();
    }
}
