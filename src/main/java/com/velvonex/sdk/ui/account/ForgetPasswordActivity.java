/*
 * Runs the password reset screen, which takes an email, a verification code and a new password.
 * The code button checks the email and asks AccountAction to send a code. The commit button checks
 * all three fields and sends the new password, passed through StringUtil.generatePassword,
 * together with the code. Every request reports back to the one mApiCallBack, which switches on
 * the status code: status 6 starts a 60-second countdown, status 8 logs in with the new
 * credentials, and status 0 clears cached credentials and returns the result to the caller. The
 * countdown runs on a Timer thread and reaches the views only through MHandler, and onDestroy
 * stops both.
 */
package com.velvonex.sdk.ui.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonex.sdk.action.AccountAction;
import com.velvonex.sdk.bean.LoginFrom;
import com.velvonex.sdk.event.EventObservable;
import com.velvonex.sdk.fanti.R;
import com.velvonex.sdk.http.Model;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.LoginResult;
import com.velvonex.sdk.observer.EventMessage;
import com.velvonex.sdk.ui.BaseActivity;
import com.velvonex.sdk.ui.widget.EmailEditText;
import com.velvonex.sdk.ui.widget.PasswordEditTextNew;
import com.velvonex.sdk.utils.CacheUtil;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.StringUtil;
import com.velvonex.sdk.utils.ToastUtil;
import com.velvonex.sdk.utils.Validator;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Description : 忘记密码界面
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The Message.what value for one countdown tick; MHandler reacts only to this value.
     */
    private static final int TIME_TASK = 100;
    private EmailEditText mEmail;
    private EditText mVerificationCode;
    private PasswordEditTextNew mNewPassword;
    private Button mCommit;
    private TextView mGetVerificationCode;
    private ImageView mBack;
    private TextView mContactUs;
    private ImageView passwordEye;
    private Context mContext;
    private MHandler mHandler;
    private Timer mTimer;
    private LoginFrom loginFrom;
    /**
     * Starts true and flips on each eye tap; the same value picks the orange or the disabled
     * drawable and is passed to mNewPassword.transformStatus.
     */
    private boolean passwordEyeClick = true;


    /**
     * Shared by the code request, the reset request and the login that follows a reset. It hides
     * the progress dialog before switching, so a status with no case only closes the dialog.
     */
    private ApiCallBack<LoginResult> mApiCallBack = new ApiCallBack<LoginResult>() {
        @Override
        public void onFinished(final int statusCode, final LoginResult loginResult) {
            Log.d("ForgetPasswordActivity mApiCallBack, statusCode = " + statusCode + ", loginResult = "
                    + loginResult);
            hideMyDialog();
            switch (statusCode) {
                // Statuses 1, 7 and 9 only toast the server message carried in the result.
                case 1:
                    ToastUtil.showShortToast(mContext, loginResult.getMessage());
                    break;
                case 6:
                    // The countdown starts only once the code request succeeds, so a failed
                    // request leaves the code button clickable.
                    countDown();
                    ToastUtil.showShortToast(mContext, R.string.velvonex_request_verification_code_success);
                    break;
                case 7:
                    ToastUtil.showShortToast(mContext, loginResult.getMessage());
                    break;
                case 8: {
                    ToastUtil.showLongToast(mContext, R.string.velvonex_change_password_success);
                    // After a reset, event 30 is posted and then login() signs in. Its result
                    // comes back through this same callback.
                    EventObservable.getInstance().notifyObservers(new EventMessage(30, mContext));
                    login();
                }
                break;
                case 9:
                    ToastUtil.showShortToast(mContext, loginResult.getMessage());
                    break;
                case 0:
                    // The cached src_activity, email and password entries are removed before the
                    // result goes back to the caller.
                    clearCache();
                    handlerResult(statusCode, loginResult);
                    break;
            }
        }
    };

    private void clearCache() {
        CacheUtil.getInstance().remove("src_activity");
        CacheUtil.getInstance().remove("email");
        CacheUtil.getInstance().remove("password");
    }

    /**
     * Builds an email login (user type 0, source "email") that uses the trimmed email as nick
     * name, email and user name. The password is read again from the field and passed through
     * generatePassword, as commit() does, so login sends the same transformed value the reset set.
     * Login request type 1 reports to mApiCallBack.
     */
    private void login() {
        // Closes the soft keyboard before the login request.
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(mEmail.getWindowToken(), 0);
        Model model = new Model(this);
        model.getUser().setUser_from("email");
        model.getUser().setUser_type(0);
        model.getUser().setNick_name(mEmail.getText().toString().trim());
        model.getUser().setEmail(mEmail.getText().toString().trim());
        model.getUser().setUser_name(mEmail.getText().toString().trim());
        model.getUser().setPassword(StringUtil.generatePassword(mNewPassword.getText().toString().trim()));
        AccountAction.getInstance().login(this, model, 1, mApiCallBack);
    }

    /**
     * The handler and the Timer are created on first use and reused after that; Timer(true) runs
     * on a daemon thread. Each call schedules a new task that fires at once and then every 1000
     * ms. The code button is set unclickable here and becomes clickable again only when the tick
     * with 0 arrives.
     */
    private void countDown() {
        if (mHandler == null) {
            mHandler = new MHandler(this);
        }
        if (mTimer == null) {
            mTimer = new Timer(true);
        }
        mGetVerificationCode.setClickable(false);
        mTimer.schedule(new TimerTask() {
            // The count belongs to this task and counts down from 60. The task sends 60, 59, …, 0,
            // which is 61 ticks, then time becomes -1 and the task cancels itself.
            private int time = 60;

            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = TIME_TASK;
                message.arg1 = time;
                // The timer thread never touches views; it only hands the remaining seconds to
                // mHandler in arg1.
                mHandler.sendMessage(message);
                time--;
                if (time < 0) {
                    cancel();
                }
            }
        }, 0, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velvonex_account_forget_password);
        // Views are looked up in initVariable first, because initListener and initView dereference
        // those fields.
        initVariable();
        initListener();
        initView();
        EventObservable.getInstance().notifyObservers(new EventMessage(29, this));
    }

    @Override
    public void initVariable() {
        mContext = this;
        Intent intent = getIntent();
        // If the action_params bundle or its login_from extra is missing, the exception is caught
        // here and loginFrom stays null. That null is then passed on in every result and bundle.
        try {
            Bundle bundle = intent.getBundleExtra("action_params");
            loginFrom = (LoginFrom) bundle.getSerializable("login_from");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mEmail = (EmailEditText) findViewById(R.id.edit_email);
        mVerificationCode = (EditText) findViewById(R.id.edit_code);
        mNewPassword = (PasswordEditTextNew) findViewById(R.id.edit_password);
        mNewPassword.setStatus(true);
        mCommit = (Button) findViewById(R.id.commit);
        mGetVerificationCode = (TextView) findViewById(R.id.get_verification_code);
        mBack = (ImageView) findViewById(R.id.back);
        mContactUs = (TextView) findViewById(R.id.contact_us);
        passwordEye = (ImageView) findViewById(R.id.edit_password_eye);
    }

    @Override
    public void initListener() {
        passwordEye.setOnClickListener(this);
        mCommit.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mGetVerificationCode.setOnClickListener(this);
        mContactUs.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // The contact-us label is a string resource rendered as HTML.
        mContactUs.setText(Html.fromHtml(getResources().getString(R.string.velvonex_forgot_password)));
    }

    @Override
    public <T> void handlerResult(int statusCode, T result) {
        // Returns RESULT_OK with the login result, the status code, show_auto_login_dialog=true
        // and the loginFrom received at start, then finishes this screen.
        LoginResult loginResult = (LoginResult) result;
        Intent intent = new Intent();
        intent.putExtra("user_info", loginResult);
        intent.putExtra("status_code", statusCode);
        intent.putExtra("show_auto_login_dialog", true);
        intent.putExtra("login_from", loginFrom);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            startActivityForResult(AccountLoginAndRegistActivity.class, new Bundle());
        } else if (id == R.id.commit) {
            // This check runs on the untrimmed password text. commit() then runs verifyInput on
            // the trimmed values.
            if (!StringUtil.checkInput(mContext, mNewPassword.getText().toString())) {
                return;
            }
            commit();
        } else if (id == R.id.get_verification_code) {
            requestVerificationCode();
        } else if (id == R.id.back) {
            back();
        } else if (id == R.id.contact_us) {
            contactUs();
        } else if (id == R.id.edit_password_eye) {
            // Each tap flips between the visible and hidden password display.
            passwordEyeClick = !passwordEyeClick;
            passwordEye.setBackground(passwordEyeClick ? getResources().getDrawable(R.drawable.enable_password_orange) :
                    getResources().getDrawable(R.drawable.disable_password));
            mNewPassword.transformStatus(passwordEyeClick);
        }
    }

    private void contactUs() {
        // Events 31 and then 26 are posted before ContactUsActivity opens. It receives this class
        // name as src_activity and the current loginFrom.
        EventObservable.getInstance().notifyObservers(new EventMessage(31, this));
        EventObservable.getInstance().notifyObservers(new EventMessage(26, this));
        Bundle bundle = new Bundle();
        bundle.putString("src_activity", this.getClass().getName());
        bundle.putSerializable("login_from", loginFrom);
        startActivityForResult(ContactUsActivity.class, bundle);
    }

    /**
     * Checks the email in two steps, empty first and then format, and toasts the first failure. It
     * then sends a "forgetPassword" code request by email, which also carries whatever is in the
     * code field at that moment. Success arrives as status 6.
     */
    private void requestVerificationCode() {
        String email = mEmail.getText().toString().trim();
        if ("".equals(email)) {
            ToastUtil.showLongToast(mContext, R.string.velvonex_email_null_limit);
            return;
        }

        if (!Validator.validateEmail(email)) {
            ToastUtil.showLongToast(mContext, R.string.velvonex_email_illegal_limit);
            return;
        }
        showMyDialog(R.string.velvonex_request_verification_code_process);

        Model model = new Model(mContext);
        model.getUser().setEmail(email);
        model.getVerify().setApi_action("forgetPassword");
        model.getVerify().setCode(mVerificationCode.getText().toString().trim());
        model.getVerify().setWay("email");
        AccountAction.getInstance().requestVerificationCode(this, model, mApiCallBack);
    }

    private void commit() {
        // Nothing is sent unless every field passes. The dialog shown here is hidden in
        // mApiCallBack.
        if (verifyInput()) {
            showMyDialog(R.string.velvonex_change_password_process);
            String email = mEmail.getText().toString().trim();
            String vCode = mVerificationCode.getText().toString().trim();
            String newPassword = mNewPassword.getText().toString().trim();
            Model model = new Model(this);
            model.getUser().setEmail(email);
            model.getUser().setUser_name(email);
            model.getUser().setNick_name(email);
            model.getUser().setUser_from("email");
            // generatePassword is applied here just as login() applies it, so the password that
            // was reset and the one used to log in match.
            model.getUser().setNew_password(StringUtil.generatePassword(newPassword));
            model.getVerify().setApi_action("forgetPassword");
            model.getVerify().setCode(vCode);
            model.getVerify().setWay("email");
            AccountAction.getInstance().forgetPassword(this, model, mApiCallBack);
        }
    }

    /**
     * The rules are checked in a fixed order and only the first failure is toasted. For example,
     * an empty email with an empty code shows only the empty-email message. It returns true only
     * when all six checks pass.
     */
    private boolean verifyInput() {
        String email = mEmail.getText().toString().trim();
        String vCode = mVerificationCode.getText().toString().trim();
        String newPassword = mNewPassword.getText().toString().trim();
        if ("".equals(email)) {
            ToastUtil.showLongToast(mContext, R.string.velvonex_email_null_limit);
        } else if (!Validator.validateEmail(email)) {
            ToastUtil.showLongToast(mContext, R.string.velvonex_email_illegal_limit);
        } else if ("".equals(vCode)) {
            ToastUtil.showLongToast(mContext, R.string.velvonex_verification_code_null_limit);
        } else if (!Validator.validateVerificationCode(vCode)) {
            ToastUtil.showLongToast(mContext, R.string.velvonex_verification_code_error);
        } else if ("".equals(newPassword)) {
            ToastUtil.showLongToast(mContext, R.string.velvonex_password_null_limit);
        } else if (!Validator.validatePassword(newPassword)) {
            ToastUtil.showLongToast(mContext, R.string.velvonex_password_length_limit);
        } else {
            return true;
        }
        return false;
    }

    /**
     * The system back key does not finish this screen. It opens PasswordTipActivity, the same as
     * the back icon.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("login_from", loginFrom);
        startActivityForResult(PasswordTipActivity.class, bundle);
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer and dropping queued ticks keeps a tick from reaching the views after
        // this activity is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * It is static and holds only a WeakReference, so queued ticks do not keep the activity alive.
     */
    private static class MHandler extends Handler {
        WeakReference<ForgetPasswordActivity> activityReference;

        MHandler(ForgetPasswordActivity forgetPasswordActivity) {
            activityReference = new WeakReference<ForgetPasswordActivity>(forgetPasswordActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            ForgetPasswordActivity activity = activityReference.get();
            switch (msg.what) {
                case TIME_TASK:
                    // The tick with 0 restores the label, clickability and orange colour. Any
                    // other tick shows the try-again text with the remaining seconds in gray.
                    if (msg.arg1 == 0) {
                        activity.mGetVerificationCode.setText(R.string.velvonex_get);
                        activity.mGetVerificationCode.setClickable(true);
                        activity.mGetVerificationCode.setTextColor(activity.getResources().getColor(R.color.velvonex_text_orange));
                    } else {
                        activity.mGetVerificationCode.setText(activity.getString(R.string.velvonex_try_again, msg.arg1));
                        activity.mGetVerificationCode.setTextColor(Color.GRAY);
                    }
                    break;
            }
        }
    }
}
