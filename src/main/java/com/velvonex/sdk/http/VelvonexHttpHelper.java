/*
 * Each public call turns a Model, or a given JSONObject, into a JSON body and posts it through the
 * Retrofit interface built on first use, then turns the parsed ret into the caller's status code.
 * send maps the account calls to one success code and one refusal code and can store the account.
 * post does the parsing and treats an unreachable server or an unreadable answer as ret -1. api()
 * reads the base URL once, and Retrofit posts its callbacks to the main thread, so every reply
 * runs there.
 */
package com.velvonex.sdk.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.velvonex.sdk.database.entity.Account;
import com.velvonex.sdk.fanti.R;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.LoginResult;
import com.velvonex.sdk.logic.AccountManager;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.SPUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The calls of the SDK's account server, on RequestApi. The body is the Model as JSON; the server
 * answers {"ret":0 or 1,"msg":..,"content":{..}}, content being the account (or the refund flag).
 * The base URL is SERVER_URL in assets/velvonex_config.properties. Callbacks come back on the
 * main thread; a server that can't be reached gives 1 with a message.
 */
public class VelvonexHttpHelper {

    /**
     * Every body is sent as UTF-8 JSON with this media type.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Built once by api() while holding its lock and shared by all calls; if reading the config
     * throws, it stays null and the next call tries again.
     */
    private static RequestApi sApi;

    /**
     * Chooses the RequestApi method for a call, passed as a method reference such as
     * RequestApi::login.
     */
    private interface Request {
        Call<ResponseBody> call(RequestApi api, RequestBody body);
    }

    private interface Reply {
        /** ret is -1, with json null, when the server can't be reached. */
        void onReply(int ret, String msg, JSONObject json);
    }

    /**
     * Gives 3 when the server accepts and 4 when it refuses; an unreachable server gives 1. On 3
     * the guest_login flag is written to the velvonex_file preferences. The account is not stored,
     * because keep is false.
     */
    public static void guestLogin(final Context context, Model model, final ApiCallBack<LoginResult> callBack) {
        send(context, model, RequestApi::guestLogin, 3, 4, false, (code, result) -> {
            if (code == 3) {
                SPUtil.saveToSharedPreferences(context, "guest_login", true, "velvonex_file");
            }
            callBack.onFinished(code, result);
        });
    }

    /**
     * Gives 0 on success and 1 on refusal; an unreachable server also gives 1, so a 1 alone
     * doesn't tell the two apart. On 0 the account is stored.
     */
    public static void login(Context context, Model model, ApiCallBack<LoginResult> callBack) {
        send(context, model, RequestApi::login, 0, 1, true, callBack);
    }

    /**
     * A refused registration gives 4, while an unreachable server still gives 1. On 0 the new
     * account is stored, just as after a login.
     */
    public static void regist(Context context, Model model, ApiCallBack<LoginResult> callBack) {
        send(context, model, RequestApi::regist, 0, 4, true, callBack);
    }

    /**
     * Gives codes 6 and 7 and stores nothing.
     */
    public static void requestVerificationCode(Context context, Model model, ApiCallBack<LoginResult> callBack) {
        send(context, model, RequestApi::requestVerificationCode, 6, 7, false, callBack);
    }

    /**
     * Changing a password and resetting a forgotten one share the codes 8 and 9.
     */
    public static void changePassword(Context context, Model model, ApiCallBack<LoginResult> callBack) {
        send(context, model, RequestApi::changePassword, 8, 9, false, callBack);
    }

    public static void forgetPassword(Context context, Model model, ApiCallBack<LoginResult> callBack) {
        send(context, model, RequestApi::forgetPassword, 8, 9, false, callBack);
    }

    /**
     * The bind calls give 0 or 1 and store nothing, so the account that AccountManager holds stays
     * as it was.
     */
    public static void bindAccount(Context context, Model model, ApiCallBack<LoginResult> callBack) {
        send(context, model, RequestApi::bindAccount, 0, 1, false, callBack);
    }

    public static void bindEmail(Context context, Model model, ApiCallBack<LoginResult> callBack) {
        send(context, model, RequestApi::bindEmail, 0, 1, false, callBack);
    }

    /**
     * 0 only when the server flags the user; the answer's JSON is passed on.
     */
    public static void isMaliciousRefunds(Context context, Model model, final ApiCallBack<JSONObject> callBack) {
        post(context, new Gson().toJson(model), RequestApi::isMaliciousRefunds, (ret, msg, json) -> {
            // content is read only when ret is 0, because an unreachable server hands over null
            // JSON. A missing content object, or a malicious flag that is missing or false, gives
            // 1. For example, {"ret":0,"content":{"malicious":true}} gives 0, while {"ret":1}
            // gives 1 and that JSON is passed on.
            JSONObject content = ret == 0 ? json.optJSONObject("content") : null;
            callBack.onFinished(content != null && content.optBoolean("malicious") ? 0 : 1, json);
        });
    }

    public static void sendStatistics(Context context, JSONObject data) {
        // A failure is only logged; the event is not sent again.
        post(context, data.toString(), RequestApi::sendStatistics, (ret, msg, json) -> logRefusal("sendStatistics", ret, msg));
    }

    public static void sendFirebase(Context context, JSONObject data) {
        post(context, data.toString(), RequestApi::getFirebase, (ret, msg, json) -> logRefusal("sendFirebase", ret, msg));
    }

    private static void logRefusal(String call, int ret, String msg) {
        if (ret != 0) {
            Log.e(call, msg);
        }
    }

    /**
     * Gives ok or refused as the server answers, with the account it sent back; a login (keep)
     * stores that account with the hashed password the request sent.
     */
    private static void send(Context context, final Model model, Request request, final int ok, final int refused,
                             final boolean keep, final ApiCallBack<LoginResult> callBack) {
        post(context, new Gson().toJson(model), request, (ret, msg, json) -> {
            if (ret != 0) {
                // A ret below 0 means the server was unreachable, so the code is 1 whatever
                // refused is. Every failure carries an empty Account, not null.
                callBack.onFinished(ret < 0 ? 1 : refused, new LoginResult(new Account(), msg));
                return;
            }
            JSONObject content = json.optJSONObject("content");
            // An answer of 0 without a content object gives a null account.
            Account account = content == null ? null : new Gson().fromJson(content.toString(), Account.class);
            if (keep) {
                // The password comes from the request's Model, not from the answer; AccountManager
                // then holds the account and writes it to preferences.
                account.setPassword(model.getUser().getPassword());
                AccountManager.newInstance().setAccount(account);
            }
            callBack.onFinished(ok, new LoginResult(account, msg));
        });
    }

    private static void post(Context context, String body, Request request, final Reply reply) {
        // Read from the context before the call is made, so the reply no longer needs the context.
        final String unreachable = context.getString(R.string.velvonex_http_unreachable);
        request.call(api(context), RequestBody.create(JSON, body)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                JSONObject json;
                int ret;
                try {
                    // A missing body, text that isn't JSON or a missing ret all land in the catch
                    // and are handled the same way as an unreachable server.
                    json = new JSONObject(response.body().string());
                    ret = json.getInt("ret");
                } catch (Exception e) {
                    onFailure(call, e);
                    return;
                }
                reply.onReply(ret, json.optString("msg"), json);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("VelvonexHttpHelper", t.toString());
                // Every failure reaches the reply as -1, with the localized unreachable message
                // and null JSON.
                reply.onReply(-1, unreachable, null);
            }
        });
    }

    private static synchronized RequestApi api(Context context) {
        if (sApi == null) {
            Properties config = new Properties();
            // Loaded only once; if the file is missing or can't be read, the caller of the SDK
            // call gets an IllegalStateException.
            try (InputStream in = context.getAssets().open("velvonex_config.properties")) {
                config.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // The callback executor posts each callback to the main looper, so onResponse and
            // onFailure above both run on the main thread.
            sApi = new Retrofit.Builder()
                    .baseUrl(config.getProperty("SERVER_URL"))
                    .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                    .build()
                    .create(RequestApi.class);
        }
        return sApi;
    }
}
