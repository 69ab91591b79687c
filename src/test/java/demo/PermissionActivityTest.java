/*
 * Drives PermissionActivity under Robolectric: a click on its button must request
 * WRITE_EXTERNAL_STORAGE, a denial leaves it open with nothing started, a grant starts
 * MainActivity and finishes it, and once the permission is held, a fresh PermissionActivity starts
 * MainActivity without any click.
 */
package demo;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.velvonex.sdk.TestSupport;
import com.xh.velvonex_abroad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @Test
    public void asksForStorageAndGoesOnOnceGranted() throws Exception {
        TestSupport.resetSingletons();
        PermissionActivity guide = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        guide.findViewById(R.id.button).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(guide).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // Taking this intent off the started-activity queue empties it, so the null check after
        // the denial sees only activities the denial itself started.
        shadowOf(guide).getNextStartedActivity(); // the system's permission dialog

        guide.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_DENIED});
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertFalse(guide.isFinishing());

        // The result callback alone grants nothing in Robolectric; granting on the application
        // means the fresh activity built at the end sees the permission as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        guide.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());

        PermissionActivity again = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
