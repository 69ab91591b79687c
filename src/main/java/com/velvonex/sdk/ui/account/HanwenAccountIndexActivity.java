/*
 * Runs the entry login screen, which offers guest login, Facebook, Google, Naver and email account
 * login. Each button starts a request through AccountAction that reports to mApiCallBack. Platform
 * logins keep the returned ILogin so that onActivityResult can forward results to it. The callback
 * chains further steps: statuses 16, 18 and 22 send a server-side platform login; status 3 after
 * guest login either shows AccountMemoryActivity for type-1 accounts or logs in straight away;
 * status 0 finishes with RESULT_OK. Statuses 17, 19 and 23 are re-dispatched as status 1, which
 * clears stored user info.
 */
package com.velvonex.sdk.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.velvonex.sdk.action.AccountAction;
import com.velvonex.sdk.bean.LoginFrom;
import com.velvonex.sdk.database.entity.Account;
import com.velvonex.sdk.event.EventObservable;
import com.velvonex.sdk.fanti.R;
import com.velvonex.sdk.http.Model;
import com.velvonex.sdk.iapi.account.ILogin;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.LoginResult;
import com.velvonex.sdk.logic.AccountManager;
import com.velvonex.sdk.observer.EventMessage;
import com.velvonex.sdk.ui.BaseActivity;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.StringUtil;
import com.velvonex.sdk.utils.ToastUtil;

public class HanwenAccountIndexActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mRootView;
    private Button mFacebookLogin;
    private Button mAccountLogin;
    private Button mGoogleLogin;
    private Button mNaverLogin;
    private Button mFastLogin;
    private Context mContext;
    private ILogin mILogin;
    /**
     * True only when action_params has from_index_protocol set to true. It makes the Facebook and
     * Google buttons sign out of that platform type before logging in.
     */
    private boolean mFromIndexProtocol;

    /**
     * Statuses 16, 18 and 22 map to loginType 2 (Facebook), 3 (Google) and 4 (Naver) for
     * otherPlatformLogin. For example, status 18 sends a Google server login.
     */
    private ApiCallBack<LoginResult> mApiCallBack = new ApiCallBack<LoginResult>() {
        @Override
        public void onFinished(final int statusCode, final LoginResult loginResult) {
            Log.d("AccountIndexActivity mApiCallBack, statusCode = " + statusCode + ", loginResult = "
                    + loginResult);
            switch (statusCode) {
                case 0: {
                    hideMyDialog();
                    handlerResult(statusCode, loginResult);
                }
                break;
                case 16:
                    otherPlatformLogin(loginResult, 2);
                    break;
                case 18:
                    otherPlatformLogin(loginResult, 3);
                    break;
                case 22:
                    otherPlatformLogin(loginResult, 4);
                    break;
                case 19:
                case 17:
                case 23:
                    // Statuses 17, 19 and 23 are re-entered as status 1, so they share its toast
                    // and its clearAllUserInfo.
                    mApiCallBack.onFinished(1, loginResult);
                    break;
                case 3: {
                    // Re-enables the guest button that onClick disabled. Both status 3 and status
                    // 4 do this.
                    mFastLogin.setEnabled(true);
                    // A type-1 account keeps the screen hidden and transparent while
                    // AccountMemoryActivity shows it; that screen's 9191 result then triggers
                    // login(). Other types log in at once, and the dialog stays up until the login
                    // result arrives.
                    if (loginResult.getAccount().getUserType() == 1) {
                        hideMyDialog();
                        mRootView.setVisibility(View.INVISIBLE);
                        mRootView.setBackgroundResource(R.drawable.velvonex_activity_transparent);
                        screenShots(loginResult);
                    } else {
                        login(loginResult.getAccount());
                    }
                }
                break;
                case 4:
                    mFastLogin.setEnabled(true);
                    hideMyDialog();
                    Log.e("AccountIndexActivity receive register fail callback, the error msg is "
                            + loginResult.toString());
                    ToastUtil.showLongToast(mContext, loginResult.getMessage());
                    break;
                case 2:
                    hideMyDialog();
                    ToastUtil.showShortToast(mContext, loginResult.getMessage());
                    break;
                case 1:
                    hideMyDialog();
                    ToastUtil.showShortToast(mContext, loginResult.getMessage());
                    AccountManager.newInstance().clearAllUserInfo();
                    break;
            }
        }
    };

    /**
     * Started with request code 0. A 9191 result with the account is handled in onActivityResult.
     */
    private void screenShots(LoginResult loginResult) {
        Intent intent = new Intent(this, AccountMemoryActivity.class);
        intent.putExtra("user_info", loginResult.getAccount());
        startActivityForResult(intent, 0);
    }

    /**
     * Logs in as a tourist (user type 1): the account user name serves as both nick and user name,
     * and the stored password goes through generatePassword. Login request type 1 reports back to
     * mApiCallBack.
     */
    private void login(Account account) {
        Model model = new Model(this);
        model.getUser().setUser_from("tourist");
        model.getUser().setNick_name(account.getUserName());
        model.getUser().setUser_name(account.getUserName());
        model.getUser().setPassword(StringUtil.generatePassword(account.getPassword()));
        model.getUser().setUser_type(1);
        AccountAction.getInstance().login(mContext, model, 1, mApiCallBack);
    }

    /**
     * Only Facebook adds an access token, taken from the account's temp token. Google and Naver
     * send only names and openid. A loginType other than 2, 3 or 4 leaves the type and source
     * unset but still sends the request.
     */
    private void otherPlatformLogin(final LoginResult loginResult, int loginType) {
        Model model = new Model(this);
        if (loginType == 2) {
            Log.d("facebook login request");
            model.getUser().setUser_type(2);
            model.getUser().setUser_from("facebook");
            model.getFacebook().setAccess_token(loginResult.getAccount().getTempToken());
        } else if (loginType == 3) {
            Log.d("google login request");
            model.getUser().setUser_type(3);
            model.getUser().setUser_from("google");
        } else if (loginType == 4) {
            Log.d("naver login request");
            model.getUser().setUser_type(4);
            model.getUser().setUser_from("naver");
        }
        model.getUser().setNick_name(loginResult.getAccount().getNickName());
        model.getUser().setUser_name(loginResult.getAccount().getUserName());
        model.getUser().setOpenid(loginResult.getAccount().getOpenId());

        showMyDialog(com.ijunhai.sdk.hanwen.R.string.velvonex_login_process);
        AccountAction.getInstance().otherPlatformLogin(mContext, model, mApiCallBack);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ijunhai.sdk.hanwen.R.layout.velvonex_hanwen_account_index);
        // Reads the intent before views are set up. A missing action_params bundle makes
        // getBoolean throw here.
        initIntent();
        initVariable();
        initView();
        initListener();
        //Observable pattern notification
        EventObservable.getInstance().notifyObservers(
                new EventMessage(1, this));
    }

    private void initIntent() {
        Bundle bundle = getIntent().getBundleExtra("action_params");
        boolean fromIndexProtocol = bundle.getBoolean("from_index_protocol", false);
        if (fromIndexProtocol) {
            mFromIndexProtocol = true;
        }
    }

    @Override
    public void initVariable() {
        mContext = this;
        mRootView = (RelativeLayout) findViewById(com.ijunhai.sdk.hanwen.R.id.root_view);
        mFastLogin = (Button) findViewById(com.ijunhai.sdk.hanwen.R.id.fastlogin_btn);
        mFacebookLogin = (Button) findViewById(com.ijunhai.sdk.hanwen.R.id.facebook_btn);
        mGoogleLogin = (Button) findViewById(com.ijunhai.sdk.hanwen.R.id.google_btn);
        mNaverLogin = (Button) findViewById(com.ijunhai.sdk.hanwen.R.id.naver_btn);
        mAccountLogin = (Button) findViewById(com.ijunhai.sdk.hanwen.R.id.account_login);
    }

    @Override
    public void initListener() {
        mFastLogin.setOnClickListener(this);
        mFacebookLogin.setOnClickListener(this);
        mGoogleLogin.setOnClickListener(this);
        mAccountLogin.setOnClickListener(this);
        mNaverLogin.setOnClickListener(this);
    }

    @Override
    public void initView() {
    }

    /**
     * Returns RESULT_OK with the login result, the status code, LoginFrom(1), the auto-login
     * dialog flag set and the update-account dialog flag cleared, then finishes.
     */
    @Override
    public <T> void handlerResult(int statusCode, T result) {
        LoginResult loginResult = (LoginResult) result;
        Intent intent = new Intent();
        intent.putExtra("user_info", loginResult);
        intent.putExtra("status_code", statusCode);
        intent.putExtra("show_auto_login_dialog", true);
        intent.putExtra("show_update_account_dialog", false);
        intent.putExtra("login_from", new LoginFrom(1));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void fastLogin() {
        // The guest request is sent with a fresh, empty Model. Its result arrives as status 3 or
        // 4.
        showMyDialog(com.ijunhai.sdk.hanwen.R.string.velvonex_regist_process);
        Model model = new Model(this);
        AccountAction.getInstance().guestLogin(this, model, mApiCallBack);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.ijunhai.sdk.hanwen.R.id.fastlogin_btn) {
            // The button stays disabled until status 3 or 4 comes back, so a second tap cannot
            // start another guest request meanwhile.
            mFastLogin.setEnabled(false);
            fastLogin();
            EventObservable.getInstance().notifyObservers(new EventMessage(47, this));

        } else if (id == com.ijunhai.sdk.hanwen.R.id.facebook_btn) {
            if (mFromIndexProtocol) {
                AccountAction.getInstance().signOut(this, 2);
            }
            // The returned ILogin is kept so onActivityResult can hand it the platform's result.
            mILogin = AccountAction.getInstance().login(this, new Model(this), 2, mApiCallBack);
            EventObservable.getInstance().notifyObservers(new EventMessage(49, HanwenAccountIndexActivity.this));

        } else if (id == com.ijunhai.sdk.hanwen.R.id.google_btn) {
            if (mFromIndexProtocol) {
                AccountAction.getInstance().signOut(this, 3);
            }
            mILogin = AccountAction.getInstance().login(this, new Model(this), 3, mApiCallBack);
            EventObservable.getInstance().notifyObservers(new EventMessage(48, HanwenAccountIndexActivity.this));

        } else if (id == com.ijunhai.sdk.hanwen.R.id.naver_btn) {
            // Naver never signs out first and posts no event, unlike Facebook and Google.
            mILogin = AccountAction.getInstance().login(this, new Model(this), 4, mApiCallBack);

        } else if (id == com.ijunhai.sdk.hanwen.R.id.account_login) {
            Bundle bundle = new Bundle();
            bundle.putString("src_activity", this.getClass().getName());
            // Email login opens with LoginFrom(1) and this class name as src_activity.
            bundle.putSerializable("login_from", new LoginFrom(1));
            startActivityForResult(AccountLoginAndRegistActivity.class, bundle);
            EventObservable.getInstance().notifyObservers(new EventMessage(55, this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 9191 returns an Account under "user_info" to be logged in as a tourist; any other result
        // goes to the pending platform login, and to BaseActivity, which passes a login result on.
        if (resultCode == 9191) {
            Account account = (Account) data.getSerializableExtra("user_info");
            login(account);
        } else {
            // mILogin stays null until a platform button is tapped. It gets the result before
            // BaseActivity does.
            if (mILogin != null) {
                mILogin.onActivityResult(requestCode, resultCode, data);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
