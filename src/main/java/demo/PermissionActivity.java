/*
 * Lets the user into MainActivity only once the write-external-storage permission is held. If it
 * is already granted at creation, the activity forwards straight on; otherwise the layout's button
 * checks again and asks the Velvonex SDK to request it. The SDK callback forwards only when the
 * permission appears in its granted list, and system permission results are routed back into the
 * SDK so it can complete that request. Every forward starts MainActivity and finishes this
 * activity.
 */
package demo;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.velvonex.sdk.VelvonexSDK;
import com.velvonex.sdk.permission.api.Action;
import com.velvonex.sdk.permission.entity.PermissionParam;
import com.xh.velvonex_abroad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义权限引导界面，供开发者参考
 */
public class PermissionActivity extends Activity {
    private final static int NOT_NOTICE = 2;
    private AlertDialog mDialog;


    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.xh_activity_permission);
        // The permission is checked again on each click, because it may have been granted or
        // revoked since the activity was created.
        findViewById(com.velvonex.fcm.R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int hasStoragePermission = ContextCompat.checkSelfPermission(PermissionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
                    requestPermission();
                } else {
                    gotoMainActivity();
                }
            }
        });
        // When the permission is already granted, the layout is set but the activity at once hands
        // off to MainActivity.
        int hasStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasStoragePermission == PackageManager.PERMISSION_GRANTED) {
            gotoMainActivity();
        }

    }

    void gotoMainActivity() {
        Intent intent = new Intent(PermissionActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing here keeps this screen off the back stack, so back from the game does not
        // return to it.
        finish();
    }

    void requestPermission() {
        List<PermissionParam> permissionParams = new ArrayList<>();
        PermissionParam permissionParam = new PermissionParam();
        permissionParam.setPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The SDK is given a list of one necessary permission.
        permissionParam.setNecessary(true);//重要的权限优先配置setNecessary(true)，确保用户不会拒绝该权限，
        // 对于非重要的权限如果用户不同意，可以不影响游戏的安装，一般建议setNecessary(false)即可。
        permissionParams.add(permissionParam);
        // Only a grant leads on; on denial nothing happens, and the button stays available for
        // another try.
        VelvonexSDK.newInstance().requestPermission(PermissionActivity.this,
                permissionParams, new Action() {
            @Override
            public void onAction(int action, List<PermissionParam> granted, List<PermissionParam> denied) {
                Log.d("PermissionActivity", "RequestCallback resultCode == " + action);
                boolean hasWriteExternal = checkPermission(granted,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (hasWriteExternal) {
                    gotoMainActivity();
                }
            }
        });
    }

    /**
     * A linear search comparing permission strings; an empty list gives false.
     */
    boolean checkPermission(List<PermissionParam> permissionParams, String permission) {
        for (PermissionParam permissionParam : permissionParams) {
            if (permissionParam.getPermission().equals(permission))
                return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is required because the SDK resolves its pending request from these system
        // results.
        VelvonexSDK.newInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
