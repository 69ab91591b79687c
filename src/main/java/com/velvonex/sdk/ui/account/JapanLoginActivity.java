/*
 * Hosts a one-page pager holding a JapanAccountLoginView, whose login reports to mApiCallBack.
 * Status 0 returns the user to the caller, and status 1 shows a toast. Close clears cached
 * credentials and returns a placeholder result with status 2. loginFrom is read from the intent
 * but then set to LoginFrom(3), so every result carries that source.
 */
package com.velvonex.sdk.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.velvonex.sdk.bean.LoginFrom;
import com.velvonex.sdk.database.entity.Account;
import com.velvonex.sdk.event.EventObservable;
import com.velvonex.sdk.fanti.R;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.LoginResult;
import com.velvonex.sdk.observer.EventMessage;
import com.velvonex.sdk.ui.BaseActivity;
import com.velvonex.sdk.ui.widget.JapanAccountLoginView;
import com.velvonex.sdk.ui.widget.MyPagerAdapter;
import com.velvonex.sdk.ui.widget.MyViewPager;
import com.velvonex.sdk.utils.CacheUtil;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class JapanLoginActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Returns null before onCreate and LoginFrom(3) after initVariable has run.
     */
    public LoginFrom getLoginFrom() {
        return loginFrom;
    }

    private LoginFrom loginFrom;

    private JapanAccountLoginView japanAccountLoginView;
    private ImageView                mBack;//关闭按钮
    private MyViewPager mViewPager;
    private MyPagerAdapter    mPagerAdapter;
    private Context mContext;
    /**
     * Callback interface for sdk login action.
     */
    private ApiCallBack<LoginResult> mApiCallBack = new ApiCallBack<LoginResult>() {

        @Override
        public void onFinished(int statusCode, final LoginResult loginResult) {
            Log.d("AccountLoginAndRegistActivity mApiCallBack, statusCode = " + statusCode
                    + ", loginResult = " + loginResult);
            switch (statusCode) {
                case 0:
                    hideMyDialog();
                    handlerResult(statusCode, loginResult);
                    break;

                case 1:
                    hideMyDialog();
                    ToastUtil.showShortToast(mContext, loginResult.getMessage());
                    break;

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velvonex_japan_login);
        // initView runs before initListener here. Neither depends on the other, but both need the
        // views found by initVariable.
        initVariable();
        initView();
        initListener();
    }

    @Override
    public void initVariable() {
        mContext = this;
        mViewPager = (MyViewPager) findViewById(R.id.view_pager);
        mBack = (ImageView) findViewById(R.id.close);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing or wrongly typed login_from is caught and its stack trace printed, so the
            // screen still opens.
            try {
                Bundle action_params = intent.getBundleExtra("action_params");
                if (action_params != null) {
                    loginFrom = (LoginFrom) action_params.getSerializable("login_from");
                }
            }
            catch (Exception e )
            {
                e.printStackTrace();
            }
        }

        // This runs after the lookup, so the value read above is always replaced.
        loginFrom = new LoginFrom(3);

    }

    @Override
    public void initListener() {
        mBack.setOnClickListener(this);
    }

    @Override
    public void initView() {


        List<View> views = new ArrayList<>();
        // Event 21 marks the first page as shown, the same event onPageSelected posts for position
        // 0.
        EventObservable.getInstance().notifyObservers(new EventMessage(21, mContext));
        japanAccountLoginView = new JapanAccountLoginView(this, mApiCallBack);

        views.add(japanAccountLoginView);
        // Resets the FROM_PROTOCOL_ACTIVITY cache entry by storing an empty string.
        CacheUtil.getInstance().setValue("FROM_PROTOCOL_ACTIVITY","");
        mPagerAdapter = new MyPagerAdapter(this, views);

        mViewPager.setPagingEnabled(true);
        mViewPager.setAdapter(mPagerAdapter);
        // Keeps every page alive off screen; with the single view added above, the limit is 1.
        mViewPager.setOffscreenPageLimit(mPagerAdapter.getCount());

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mViewPager.requestLayout();
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 posts event 21 and position 1 posts event 27; other positions post
                // nothing.
                if (position == 0) {
                    EventObservable.getInstance().notifyObservers(new EventMessage(21, mContext));
                } else if (position == 1) {
                    EventObservable.getInstance().notifyObservers(new EventMessage(27, mContext));
                }
            }

        });

    }


    @Override
    public <T> void handlerResult(int statusCode, T result) {
        // The cast assumes the callback passed a LoginResult. Unlike the close path,
        // show_auto_login_dialog is set true here.
        LoginResult loginResult = (LoginResult) result;


        Intent intent = new Intent();
        intent.putExtra("user_info", loginResult);
        intent.putExtra("status_code", statusCode);
        intent.putExtra("show_auto_login_dialog", true);
        intent.putExtra("login_from", loginFrom);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            // Drops the cached src_activity, email and password before leaving, as a back press
            // also does.
            clearCache();
            Intent intent = new Intent();
            // A new Account with message "close" and status 2 signals that the page was closed
            // without a login.
            intent.putExtra("user_info", new LoginResult(new Account(), "close"));
            intent.putExtra("status_code", 2);
            intent.putExtra("show_auto_login_dialog", false);
            intent.putExtra("login_from", loginFrom);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void clearCache() {
        CacheUtil.getInstance().remove("src_activity");
        CacheUtil.getInstance().remove("email");
        CacheUtil.getInstance().remove("password");
    }

    /**
     * Does not call super, so back only clears the cache and the activity stays open.
     */
    @Override
    public void onBackPressed() {
        clearCache();
    }




}
