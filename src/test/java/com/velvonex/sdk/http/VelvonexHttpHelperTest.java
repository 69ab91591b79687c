/*
 * Runs AccountAction's requests and VelvonexHttpHelper's calls against the local AccountServer and
 * checks the status code each callback gets. callBack keeps the latest answer; expect waits on the
 * main looper for it, asserts the code and clears it so the next request is awaited afresh. model
 * builds a request with the password already hashed by generatePassword, so tests pass plain
 * passwords. setUp gives every test fresh singletons and a started server.
 */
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
    /**
     * Null until a callback arrives; boxed so that no answer differs from code 0.
     */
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
        // The server's message becomes the failure text when the code is wrong.
        assertEquals(result.getMessage(), expected, (int) code);
        // Cleared so the next expect cannot pass on this stale answer.
        code = null;
        return result.getAccount();
    }

    private Model model(String userName, String email, String password, int type) {
        Model model = new Model(app);
        model.getUser().setUser_name(userName);
        model.getUser().setEmail(email);
        // A null password stays null instead of being hashed.
        model.getUser().setPassword(password == null ? null : generatePassword(password));
        model.getUser().setUser_type(type);
        return model;
    }

    @Test
    public void guestLogsInThenBindsAnEmailAccount() throws Exception {
        action.guestLogin(app, new Model(app), callBack);
        // Guest login answers 3, with a type 1 account and the guest_login flag saved.
        Account guest = expect(3);
        assertEquals(1, (int) guest.getUserType());
        assertTrue(SPUtil.getBooleanFromSharedPreferences(app, "guest_login", "velvonex_file", false));

        // The guest's name with a wrong password gives 1; with its own password it gives 0.
        action.login(app, model(guest.getUserName(), null, "wrong1", 1), 1, callBack);
        expect(1);
        action.login(app, model(guest.getUserName(), null, guest.getPassword(), 1), 1, callBack);
        Account account = expect(0);
        assertEquals(guest.getUid(), AccountManager.newInstance().getAccount().getUid());
        // The guest result holds the plain password, while AccountManager keeps its MD5 hash.
        assertEquals(generatePassword(guest.getPassword()), AccountManager.newInstance().getAccount().getPassword());

        // The bind uses the email as user name with type 0, authorised by the guest's uid and
        // token.
        Model bind = model("bound@example.com", null, "secret1", 0);
        bind.getUser().setUser_id(account.getUid());
        bind.getUser().setAccess_token(account.getAccessToken());
        action.bindAccount(app, bind, callBack);
        expect(0);
        action.login(app, model("bound@example.com", "bound@example.com", "secret1", 0), 1, callBack);
        // The bound email logs in to the guest's uid, so binding keeps the account.
        assertEquals(guest.getUid(), expect(0).getUid());
    }

    @Test
    public void emailRegistersForgetsAndChangesItsPasswordThenBindsItAsEmail() throws Exception {
        String email = "mail@example.com";
        action.register(app, model(email, email, "first1", 0), callBack);
        Account account = expect(0);
        assertEquals(generatePassword("first1"), AccountManager.newInstance().getAccount().getPassword());
        action.register(app, model(email, email, "other1", 0), callBack);
        // Registering the same email twice gives 4.
        expect(4);

        Model verify = model(null, "nobody@example.com", null, 0);
        verify.getVerify().setApi_action("forgetPassword");
        action.requestVerificationCode(app, verify, callBack);
        // For forgetPassword, an unknown email gives 7 and a registered one gives 6.
        expect(7);
        verify.getUser().setEmail(email);
        action.requestVerificationCode(app, verify, callBack);
        expect(6);
        Model forget = model(email, email, null, 0);
        forget.getUser().setNew_password(generatePassword("second2"));
        // Picks whichever of two fixed codes differs from the one the server sent, so the attempt
        // is surely wrong and gives 9.
        forget.getVerify().setCode("000000".equals(server.lastCode(email)) ? "111111" : "000000");
        action.forgetPassword(app, forget, callBack);
        expect(9);
        // The code the server sent gives 8 and sets the password to second2.
        forget.getVerify().setCode(server.lastCode(email));
        action.forgetPassword(app, forget, callBack);
        expect(8);

        Model change = model(email, email, "first1", 0);
        change.getUser().setNew_password(generatePassword("third3"));
        action.changePassword(app, change, callBack);
        // first1 no longer matches after the reset, so the change gives 9.
        expect(9);
        // Set directly, bypassing model, so it is hashed here by hand.
        change.getUser().setPassword(generatePassword("second2"));
        action.changePassword(app, change, callBack);
        expect(8);
        action.login(app, model(email, email, "third3", 0), 1, callBack);
        expect(0);

        // A code for a new email, with no api_action set, also gives 6.
        action.requestVerificationCode(app, model(null, "safe@example.com", null, 0), callBack);
        expect(6);
        Model bind = model(null, "safe@example.com", null, 0);
        bind.getUser().setUser_id(account.getUid());
        bind.getUser().setAccess_token(account.getAccessToken());
        bind.getVerify().setCode(server.lastCode("safe@example.com"));
        action.bindEmail(app, bind, callBack);
        // Binding the email with its code gives 0 and returns the email as the account's extra; a
        // second bind gives 1.
        assertEquals("safe@example.com", expect(0).getExtra());
        action.bindEmail(app, bind, callBack);
        expect(1);
    }

    @Test
    public void platformAccountIsMadeOnceAndUnknownUserIsRefused() throws Exception {
        Model google = model("Gina", null, null, 3);
        google.getUser().setOpenid("g-42");
        // An openid login first creates a type 3 account; repeating it returns the same uid.
        action.otherPlatformLogin(app, google, callBack);
        Account account = expect(0);
        assertEquals(3, (int) account.getUserType());
        action.otherPlatformLogin(app, google, callBack);
        assertEquals(account.getUid(), expect(0).getUid());

        // A name the server has never seen gives 1.
        action.login(app, model("nobody", null, "secret1", 1), 1, callBack);
        expect(1);
    }

    @Test
    public void refundFlagAndReportsReachTheServer() throws Exception {
        Model model = new Model(app);
        model.getUser().setUser_id("777");
        // -1 marks no answer yet; an array lets the lambdas store their results.
        int[] flagged = {-1, -1};
        VelvonexHttpHelper.isMaliciousRefunds(app, model, (c, json) -> flagged[0] = c);
        // An unflagged user gives 1; after flagRefunds the same check gives 0.
        TestSupport.awaitMain(() -> flagged[0] == 1);
        server.flagRefunds("777");
        VelvonexHttpHelper.isMaliciousRefunds(app, model, (c, json) -> flagged[1] = c);
        TestSupport.awaitMain(() -> flagged[1] == 0);

        VelvonexHttpHelper.sendStatistics(app, new JSONObject().put("event", 22));
        VelvonexHttpHelper.sendFirebase(app, new JSONObject().put("uid", "777"));
        // Each report must reach its endpoint with its JSON body as sent.
        TestSupport.awaitMain(() -> server.received("log").contains("{\"event\":22}")
                && server.received("firebase_log").contains("{\"uid\":\"777\"}"));
    }

    @Test
    public void unreachableServerGivesOne() throws Exception {
        // With the server stopped, guest login fails with 1 and a non-empty message.
        server.stop();
        action.guestLogin(app, new Model(app), callBack);
        expect(1);
        assertTrue(result.getMessage().length() > 0);
    }
}
