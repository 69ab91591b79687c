package com.velvonex.sdk.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.velvonex.sdk.action.AccountAction;

/**
 * Base of the SDK's screens. A login result (RESULT_OK with a status_code) or a 2000 (open the
 * login again) that comes back to a screen is passed on to that screen's caller, and the screen
 * closes, so it ends at the game activity.
 */
public abstract class BaseActivity extends Activity {

    private ProgressDialog mDialog;
    private boolean mHasAnimation = true;

    public abstract void initVariable();

    public abstract void initListener();

    public abstract void initView();

    /**
     * Hands the result back to the caller and closes the screen.
     */
    public <T> void handlerResult(int statusCode, T result) {
        Intent intent = new Intent();
        // The cast throws ClassCastException unless result is Serializable or null.
        intent.putExtra("user_info", (java.io.Serializable) result);
        intent.putExtra("status_code", statusCode);
        setResult(RESULT_OK, intent);
        finish();
    }

    public void showMyDialog(int resId) {
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
            mDialog.setCancelable(false);
        }
        mDialog.setMessage(getString(resId));
        mDialog.show();
    }

    public void hideMyDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Opens an SDK screen for a result, the bundle under action_params.
     */
    public void startActivityForResult(Class clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("action_params", bundle);
        startActivityForResult(intent, AccountAction.getInstance().getActionRequestCode());
        // The override only takes effect right after the start call; with mHasAnimation false the
        // screen opens without a transition.
        if (!mHasAnimation) {
            overridePendingTransition(0, 0);
        }
    }

    public void setHasAnimation(boolean hasAnimation) {
        mHasAnimation = hasAnimation;
    }

    @Override
    public void finish() {
        super.finish();
        // Same as on opening: it must follow super.finish() to suppress the closing transition.
        if (!mHasAnimation) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything else, such as a cancel, leaves this screen open. 2000 is forwarded with
        // whatever data came with it, even none.
        if ((resultCode == RESULT_OK && data != null && data.hasExtra("status_code")) || resultCode == 2000) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a showing dialog from leaking its window once the screen is gone.
        hideMyDialog();
        super.onDestroy();
    }
}
