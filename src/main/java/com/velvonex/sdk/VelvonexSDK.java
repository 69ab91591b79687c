package com.velvonex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.velvonex.sdk.action.HanwenAccountAction;
import com.velvonex.sdk.adpater.VelvonexFcmAdapter;
import com.velvonex.sdk.bean.User;
import com.velvonex.sdk.database.entity.Account;
import com.velvonex.sdk.event.EventObservable;
import com.velvonex.sdk.http.VelvonexHttpHelper;
import com.velvonex.sdk.iapi.IAccountAction;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.InitResult;
import com.velvonex.sdk.iapi.callback.LoginResult;
import com.velvonex.sdk.observer.EventMessage;
import com.velvonex.sdk.permission.api.Action;
import com.velvonex.sdk.permission.entity.PermissionParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * The SDK's entry point for the game: init with the game activity, login, logout, the activity
 * and permission results handed on from the game activity, and the permission request.
 */
public class VelvonexSDK {

    /**
     * onRequestPermissionsResult ignores answers with any other code, so permission requests the
     * game makes itself pass through untouched.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;
    private static VelvonexSDK instance;
    private VelvonexFcmAdapter mFcmAdapter = new VelvonexFcmAdapter();
    private Context mContext;
    private List<PermissionParam> mPermissions;
    private Action mPermissionAction;
    /**
     * Reports each event to the server's log.
     */
    private final Observer mEventObserver = new Observer() {
        @Override
        public void update(Observable observable, Object arg) {
            // Each event goes to the server as {"event_id": id}, sent with the context that init
            // stored.
            int eventId = ((EventMessage) arg).getEventId();
            VelvonexHttpHelper.sendStatistics(mContext, new JSONObject(Collections.singletonMap("event_id", eventId)));
        }
    };

    /**
     * Despite its name, this returns the one shared instance, which is made on the first call.
     */
    public static VelvonexSDK newInstance() {
        if (instance == null) {
            instance = new VelvonexSDK();
        }
        return instance;
    }

    public VelvonexFcmAdapter getVelvonexFcmAdapter() {
        return mFcmAdapter;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * The activity is the game activity: the login screens open from it. From here on the SDK's
     * events are reported.
     */
    public void init(Context activity, ApiCallBack<InitResult> apiCallBack) {
        mContext = activity;
        HanwenAccountAction.getInstance().setGameContext(activity);
        // java.util.Observable skips an observer that is already added, so calling init again does
        // not report each event twice.
        EventObservable.getInstance().addObserver(mEventObserver);
        // Init always answers 0 at once; nothing here can fail it.
        apiCallBack.onFinished(0, new InitResult());
    }

    /**
     * A login that succeeds (code 0) is handed to the account action as the logged-in user before
     * the caller hears of it. Both run posted to the main thread, after the account action's
     * onActivityResult has recorded whether the auto-login dialog is to show.
     */
    public void login(final ApiCallBack<LoginResult> apiCallBack) {
        final IAccountAction accountAction = HanwenAccountAction.getInstance();
        accountAction.invokeLoginUI(mContext, new ApiCallBack<LoginResult>() {
            @Override
            public void onFinished(final int errCode, final LoginResult result) {
                // The account action's callback may come on any thread, so both steps are moved to
                // the main thread and keep their order there.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (errCode == 0) {
                            Account account = result.getAccount();
                            // The user is built from the account's uid and access token, and the
                            // account action gets it before the game's callback runs.
                            accountAction.onLoginRsp(new User(account.getUid(), account.getAccessToken()));
                        }
                        apiCallBack.onFinished(errCode, result);
                    }
                });
            }
        });
    }

    public void logout(ApiCallBack<LoginResult> apiCallBack) {
        HanwenAccountAction.getInstance().logout(mContext, apiCallBack);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes the account action claims are handed on; the game handles the rest.
        if (HanwenAccountAction.getInstance().isHandleActivityResult(requestCode)) {
            HanwenAccountAction.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Asks the system; the answer comes back through onRequestPermissionsResult.
     */
    public void requestPermission(Activity activity, List<PermissionParam> permissions, Action action) {
        mPermissions = permissions;
        mPermissionAction = action;
        // The names keep the list's order, and the answer is matched back to the list by that same
        // index.
        String[] names = new String[permissions.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = permissions.get(i).getPermission();
        }
        activity.requestPermissions(names, PERMISSION_REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        List<PermissionParam> granted = new ArrayList<>();
        List<PermissionParam> denied = new ArrayList<>();
        // The action stays 0 unless a refused permission is marked necessary, which makes it 1.
        // Refused optional permissions leave it at 0.
        int action = 0;
        // The answer lists the permissions in the order they were asked for; a cancelled request
        // answers with empty arrays, which counts as refused.
        for (int i = 0; i < mPermissions.size(); i++) {
            PermissionParam param = mPermissions.get(i);
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(param);
            } else {
                denied.add(param);
                if (param.isNecessary()) {
                    action = 1;
                }
            }
        }
        mPermissionAction.onAction(action, granted, denied);
    }
}
