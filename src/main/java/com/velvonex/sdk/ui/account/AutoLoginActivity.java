/*
 * Shows the stored account and runs login() two seconds after each onResume. onPause cancels the
 * pending run, so leaving the screen stops it and coming back restarts the full wait. A successful
 * login returns RESULT_OK with a fixed login_from and no welcome dialog. A failure shows the
 * message and opens the account index screen for a result. The switch button opens the
 * switch-account screen flagged from_auto_login. When those screens return a status_code or 2000,
 * BaseActivity passes it on and closes this screen too.
 */
package com.velvonex.sdk.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.velvonex.sdk.action.AccountAction;
import com.velvonex.sdk.bean.LoginFrom;
import com.velvonex.sdk.database.entity.Account;
import com.velvonex.sdk.fanti.R;
import com.velvonex.sdk.http.Model;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.LoginResult;
import com.velvonex.sdk.logic.AccountManager;
import com.velvonex.sdk.ui.BaseActivity;
import com.velvonex.sdk.utils.ToastUtil;

/**
 * Shows the stored account and, after a short wait in which the user can switch, logs it in.
 */
public class AutoLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Indexed by the account's user type, so 0 is email, 1 tourist, and 3 google. A type outside 0
     * to 4 throws ArrayIndexOutOfBoundsException in login().
     */
    private static final String[] USER_FROM = {"email", "tourist", "facebook", "google", "naver"};
    private final Handler mHandler = new Handler();
    private Account mAccount;
    private TextView mAccountName;

    /**
     * A single Runnable instance, so removeCallbacks in onPause removes exactly the one that was
     * posted.
     */
    private final Runnable mLogin = new Runnable() {
        @Override
        public void run() {
            login();
        }
    };

    private ApiCallBack<LoginResult> mApiCallBack = new ApiCallBack<LoginResult>() {
        @Override
        public void onFinished(int statusCode, LoginResult loginResult) {
            if (statusCode == 0) {
                handlerResult(statusCode, loginResult);
            } else {
                ToastUtil.showShortToast(AutoLoginActivity.this, loginResult.getMessage());
                // This screen stays underneath. If the index screen comes back without a forwarded
                // result, onResume posts the login again after the wait.
                startActivity(new Bundle(), HanwenAccountIndexActivity.class);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velvonex_auto_login);
        initVariable();
        initListener();
        initView();
    }

    @Override
    public void initVariable() {
        // The stored account must exist, since initView and login() both dereference it.
        mAccount = AccountManager.newInstance().getAccount();
        mAccountName = (TextView) findViewById(R.id.account_name);
    }

    @Override
    public void initListener() {
        findViewById(R.id.switch_account).setOnClickListener(this);
    }

    @Override
    public void initView() {
        mAccountName.setText(getString(R.string.velvonex_auto_login_account, mAccount.getUserName()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posted on every resume, not only the first, with a 2000 ms delay.
        mHandler.postDelayed(mLogin, 2000);
    }

    @Override
    protected void onPause() {
        mHandler.removeCallbacks(mLogin);
        super.onPause();
    }

    /**
     * Email and guest accounts log in with the stored password, which is already hashed;
     * platform accounts by their openid.
     */
    private void login() {
        int type = mAccount.getUserType();
        Model model = new Model(this);
        model.getUser().setUser_type(type);
        model.getUser().setUser_from(USER_FROM[type]);
        model.getUser().setUser_name(mAccount.getUserName());
        model.getUser().setNick_name(mAccount.getNickName());
        // Only email accounts fill the email field, with the user name.
        if (type == 0) {
            model.getUser().setEmail(mAccount.getUserName());
        }
        // Types 0 and 1 send the stored password; every higher type sends the openid instead. For
        // example, type 3 sends user_from google plus the openid.
        if (type <= 1) {
            model.getUser().setPassword(mAccount.getPassword());
        } else {
            model.getUser().setOpenid(mAccount.getOpenId());
        }
        AccountAction.getInstance().login(this, model, 1, mApiCallBack);
    }

    @Override
    public <T> void handlerResult(int statusCode, T result) {
        Intent intent = new Intent();
        intent.putExtra("user_info", (LoginResult) result);
        intent.putExtra("status_code", statusCode);
        intent.putExtra("show_auto_login_dialog", false);
        // Unlike the manual login screen, login_from here is always a new LoginFrom(2), not a
        // value passed in.
        intent.putExtra("login_from", new LoginFrom(2));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_auto_login", true);
        startActivity(bundle, HanwenSwitchAccountActivity.class);
    }

    /**
     * Swaps the argument order onto BaseActivity.startActivityForResult(Class, Bundle), so every
     * screen opened from here is opened for a result.
     */
    public void startActivity(Bundle bundle, Class activity) {
        startActivityForResult(activity, bundle);
    }
}
