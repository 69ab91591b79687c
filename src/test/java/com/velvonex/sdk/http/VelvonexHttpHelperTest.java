package com.velvonex.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.velvonex.sdk.TestSupport;
import com.velvonex.sdk.action.AccountAction;
import com.velvonex.sdk.database.entity.Account;
import com.velvonex.sdk.iapi.IAccountAction;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.LoginResult;
import com.velvonex.sdk.logic.AccountManager;
import com.velvonex.sdk.utils.SPUtil;
import com.velvonex.server.AccountServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.velvonex.sdk.utils.StringUtil.generatePassword;

@RunWith(RobolectricTestRunner.class)
public class VelvonexHttpHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AccountServer server;
    private IAccountAction action;
    private Integer code;
    private LoginResult result;
    private final ApiCallBack<LoginResult> callBack = (c, r) -> {
        code = c;
        result = r;
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        server = AccountServer.ensureStarted(app);
        action = AccountAction.getInstance();
    }

    private Account expect(int expected) throws Exception {
        TestSupport.awaitMain(() -> code != null);
        assertEquals(result.getMessage(), expected, (int) code);
        code = null;
        return result.getAccount();
    }

    private Model model(String userName, String email, String password, int type) {
        Model model = new Model(app);
        model.getUser().setUser_name(userName);
        model.getUser().setEmail(email);
        model.getUser().setPassword(password == null ? null : generatePassword(password));
        model.getUser().setUser_type(type);
        return model;
    }

    @Test
    public void guestLogsInThenBindsAnEmailAccount() throws Exception {
        action.guestLogin(app, new Model(app), callBack);
        Account guest = expect(3);
        assertEquals(1, (int) guest.getUserType());
        assertTrue(SPUtil.getBooleanFromSharedPreferences(app, "guest_login", "velvonex_file", false));

        action.login(app, model(guest.getUserName(), null, "wrong1", 1), 1, callBack);
        expect(1);
        action.login(app, model(guest.getUserName(), null, guest.getPassword(), 1), 1, callBack);
        Account account = expect(0);
        assertEquals(guest.getUid(), AccountManager.newInstance().getAccount().getUid());
        assertEquals(generatePassword(guest.getPassword()), AccountManager.newInstance().getAccount().getPassword());

        Model bind = model("bound@example.com", null, "secret1", 0);
        bind.getUser().setUser_id(account.getUid());
        bind.getUser().setAccess_token(account.getAccessToken());
        action.bindAccount(app, bind, callBack);
        expect(0);
        action.login(app, model("bound@example.com", "bound@example.com", "secret1", 0), 1, callBack);
        assertEquals(guest.getUid(), expect(0).getUid());
    }
}
