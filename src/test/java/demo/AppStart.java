/*
 * Walks the app from its permission screen to the first SDK screen under Robolectric and prints
 * the visible text of each screen on the way. The permission request is granted by hand, the game
 * activity is built from the intent the permission screen then started, and SdkProxy.login() opens
 * the screen whose text is printed last. Nothing is asserted, so a run fails only on an exception.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonex.server.AccountServer;
import com.xh.velvonex_abroad.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app from its launcher as a player would and prints each screen: mvn -B -q test -Dtest=AppStart */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountServer.ensureStarted(app);
        Activity guide = open(new Intent(app, PermissionActivity.class));
        guide.findViewById(R.id.button).performClick();
        PermissionsRequest asked = shadowOf(guide).getLastRequestedPermission();
        System.out.println("-- the system asks for " + Arrays.toString(asked.requestedPermissions) + ": granted");
        shadowOf(guide).getNextStartedActivity(); // the system's permission dialog
        // Permissions are granted in the shadow application before the callback runs, so any check
        // inside it sees them; 0 in the results array is PERMISSION_GRANTED.
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        guide.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        Activity game = open(shadowOf(guide).getNextStartedActivity());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("-- shown on the way: " + dialog.getClass().getSimpleName() + ", up: " + dialog.isShowing());
        }
        System.out.println("-- the game calls SdkProxy.login()");
        SdkProxy.login();
        open(shadowOf(game).getNextStartedActivityForResult().intent);
    }

    static Activity open(Intent intent) throws Exception {
        // The class comes from the intent's component, so open builds whatever activity an
        // explicit intent names.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        List<String> texts = new ArrayList<>();
        // Text is gathered from the whole decor view, depth first, so window decor text is
        // included.
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getName() + ": " + texts);
        return activity;
    }

    static void collect(View view, List<String> texts) {
        // Only shown, non-empty text views are collected.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            String text = ((TextView) view).getText().toString().replaceAll("\\s+", " ");
            // Runs of whitespace become one space, and text longer than 70 characters is cut: a
            // 100-character text prints its first 70 characters and an ellipsis.
            texts.add(text.length() > 70 ? text.substring(0, 70) + "…" : text);
        }
        // The loop condition tests instanceof each time, so a view that is not a group runs no
        // iterations.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
