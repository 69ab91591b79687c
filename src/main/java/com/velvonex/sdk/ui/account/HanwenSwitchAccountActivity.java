/*
 * Offers Facebook, Google, Naver or account login and returns the signed-in user to the caller. A
 * platform button starts a login through AccountAction, and its status comes back to mApiCallBack.
 * For a platform success (16, 18, 22), the callback hands the platform account to
 * AccountAction.otherPlatformLogin, whose answer returns to the same callback. Status 0 packs the
 * result into an Intent and finishes the activity. onActivityResult forwards results to the stored
 * ILogin so the platform flow receives them.
 */
package com.velvonex.sdk.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ijunhai.sdk.hanwen.R;
import com.velvonex.sdk.action.AccountAction;
import com.velvonex.sdk.bean.LoginFrom;
import com.velvonex.sdk.event.EventObservable;
import com.velvonex.sdk.http.Model;
import com.velvonex.sdk.iapi.account.ILogin;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.LoginResult;
import com.velvonex.sdk.observer.EventMessage;
import com.velvonex.sdk.ui.BaseActivity;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.ToastUtil;

public class HanwenSwitchAccountActivity extends BaseActivity implements View.OnClickListener {
    private Button mFacebookLogin;
    private Button mGoogleLogin;
    private Button mNaverLogin;
    private Button mAccountLogin;
    private Context mContext;
    private ILogin mILogin;
    /**
     * Set when opened from the auto-login dialog; Facebook and Google taps then sign out of that
     * platform before logging in.
     */
    private boolean      mFromAutoDialog;

    /**
     * One instance serves the platform logins and the follow-up otherPlatformLogin call, so it
     * sees every stage. Statuses not listed here do nothing.
     */
    private ApiCallBack<LoginResult> mApiCallBack = new ApiCallBack<LoginResult>() {
        @Override
        public void onFinished(int statusCode, LoginResult loginResult) {
            Log.d("SwitchAccountActivity mApiCallBack, statusCode = " + statusCode
                    + ", loginResult = " + loginResult);
            switch (statusCode) {
                // Only status 0 ends the activity. Statuses 1, 2 and 4 hide the progress dialog
                // and toast the result's message, leaving the user on this screen.
                case 0:
                    hideMyDialog();
                    handlerResult(statusCode, loginResult);
                    break;

                case 1:
                    hideMyDialog();
                    ToastUtil.showShortToast(mContext, loginResult.getMessage());
                    break;

                case 2:
                    hideMyDialog();
                    ToastUtil.showShortToast(mContext, loginResult.getMessage());
                    break;

                case 4:
                    hideMyDialog();
                    Log.e("AccountIndexActivity receive register fail callback, the error msg is "
                            + loginResult.toString());
                    ToastUtil.showLongToast(mContext, loginResult.getMessage());
                    break;

                // A platform success: status 16 maps to login type 2, 18 to type 3 and 22 to type
                // 4, the same numbers passed to login() in onClick.
                case 16:
                    otherPlatformLogin(loginResult, 2);
                    break;

                case 17:
                    // Re-enters this callback as status 1, so the failure gets the same
                    // hide-and-toast handling.
                    mApiCallBack.onFinished(1, loginResult);
                    break;

                case 18:
                    otherPlatformLogin(loginResult, 3);
                    break;

                case 19:
                    mApiCallBack.onFinished(1, loginResult);
                    break;

                case 22:
                    otherPlatformLogin(loginResult, 4);
                    break;

                case 23:
                    mApiCallBack.onFinished(1, loginResult);
                    break;
            }
        }
    };

    /**
     * Builds a Model from the platform account. Type 2 also sends the temp token as the Facebook
     * access token, types 3 and 4 send no token, and any other type leaves type and source unset.
     * Nickname, user name and openid are copied in every case.
     */
    private void otherPlatformLogin(LoginResult loginResult, int loginType) {
        Model model = new Model(this);
        if (loginType == 2) {
            Log.d("facebook login request");
            model.getUser().setUser_type(loginType);
            model.getUser().setUser_from("facebook");
            model.getFacebook().setAccess_token(loginResult.getAccount().getTempToken());
        } else if (loginType == 3) {
            Log.d("google login request");
            model.getUser().setUser_type(loginType);
            model.getUser().setUser_from("google");
        } else if (loginType == 4) {
            Log.d("naver login request");
            model.getUser().setUser_type(loginType);
            model.getUser().setUser_from("naver");
        }

        model.getUser().setNick_name(loginResult.getAccount().getNickName());
        model.getUser().setUser_name(loginResult.getAccount().getUserName());
        model.getUser().setOpenid(loginResult.getAccount().getOpenId());
        // This progress dialog is hidden by the callback's 0, 1, 2 or 4 branch once
        // otherPlatformLogin answers.
        showMyDialog(R.string.velvonex_login_process);
        AccountAction.getInstance().otherPlatformLogin(mContext, model, mApiCallBack);
    }

    @Override
    public <T> void handlerResult(int statusCode, T result) {
        // The cast assumes a LoginResult. The intent carries the status, the user,
        // show_auto_login_dialog set true, and LoginFrom(3) as the source.
        LoginResult loginResult = (LoginResult) result;
        Intent intent = new Intent();
        intent.putExtra("user_info", loginResult);
        intent.putExtra("status_code", statusCode);
        intent.putExtra("show_auto_login_dialog", true);
        intent.putExtra("login_from", new LoginFrom(3));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velvonex_hanwen_switch_account);

        initIntent();
        initVariable();
        initListener();
        initView();
        EventObservable.getInstance().notifyObservers(new EventMessage(6, this));
    }

    /**
     * Expects an action_params bundle in the intent; without one, getBundleExtra returns null and
     * getBoolean throws NullPointerException. A true value under key "8" opens the login and
     * register page at once, while this activity still finishes its own setup behind it.
     */
    private void initIntent() {
        Intent intent = getIntent();
        Bundle action_params = intent.getBundleExtra("action_params");
        boolean redirect = action_params.getBoolean("8", false);
        if (redirect) {
            gotoLoginAndRegisterUI();
        }
        boolean isAutoDialog = action_params.getBoolean("from_auto_login", false);
        if (isAutoDialog) {
            mFromAutoDialog = true;
        }
    }

    /**
     * Opens the login and register page for a result, passing this class name and LoginFrom(3),
     * then posts event 55.
     */
    private void gotoLoginAndRegisterUI() {
        Bundle bundle = new Bundle();
        bundle.putString("src_activity", this.getClass().getName());
        bundle.putSerializable("login_from", new LoginFrom(3));
        startActivityForResult(AccountLoginAndRegistActivity.class, bundle);
        EventObservable.getInstance().notifyObservers(new EventMessage(55, this));
    }

    @Override
    public void initVariable() {
        mContext = this;
        mFacebookLogin = (Button) findViewById(R.id.facebook_btn);
        mGoogleLogin = (Button) findViewById(R.id.google_btn);
        mNaverLogin = (Button) findViewById(R.id.naver_btn);
        mAccountLogin = (Button) findViewById(R.id.account_login);
    }

    @Override
    public void initListener() {
        mFacebookLogin.setOnClickListener(this);
        mGoogleLogin.setOnClickListener(this);
        mNaverLogin.setOnClickListener(this);
        mAccountLogin.setOnClickListener(this);
    }

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.facebook_btn) {
            if (mFromAutoDialog){
                AccountAction.getInstance().signOut(this,2);
            }
            // Keeps the ILogin so onActivityResult can pass results to it; each tap replaces the
            // previous one.
            mILogin = AccountAction.getInstance().login(this, new Model(this), 2, mApiCallBack);
            EventObservable.getInstance().notifyObservers(new EventMessage(53, this));
        } else if (id == R.id.google_btn) {
            if (mFromAutoDialog){
                AccountAction.getInstance().signOut(this,3);
            }
            mILogin = AccountAction.getInstance().login(this, new Model(this), 3, mApiCallBack);
            EventObservable.getInstance().notifyObservers(new EventMessage(54, this));
        } else if (id == R.id.account_login) {
            gotoLoginAndRegisterUI();
        }else if (id == R.id.naver_btn) {
            mILogin = AccountAction.getInstance().login(this, new Model(this), 4, mApiCallBack);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A login result goes on to the caller (BaseActivity); the rest reaches the platform
        // login that was started, if any.
        super.onActivityResult(requestCode, resultCode, data);
        if (mILogin != null) {
            mILogin.onActivityResult(requestCode, resultCode, data);
        }
    }
}
