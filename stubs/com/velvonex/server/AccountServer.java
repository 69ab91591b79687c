// Stands in for the SDK's account server: a small HTTP server on loopback, run in-process, that
// serves the RequestApi paths the SDK calls and keeps its accounts in memory; /v1/nid/me is the
// Naver profile API stand-in (NaverProfileApi). Every other answer is
// {"ret":0 or 1,"msg":..,"content":{..}}; content is the account (uid, userName, nickName,
// userType, accessToken, extra, openId) or, for isMaliciousRefunds, {"malicious":true/false}.
// Passwords arrive as MD5 hex and are stored and compared so; a verification code is printed to
// System.out, standing in for the mail.
package com.velvonex.server;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class AccountServer {

    private static AccountServer running;

    private final HttpServer server;
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> flagged = new HashSet<>();
    private final Map<String, List<String>> received = new HashMap<>();
    private final Random random = new Random();
    private int nextUid = 10001;

    /** Listens on the port of SERVER_URL in assets/velvonex_config.properties, once per JVM. */
    public static synchronized AccountServer ensureStarted(Context context) {
        if (running == null) {
            Properties config = new Properties();
            try (InputStream in = context.getAssets().open("velvonex_config.properties")) {
                config.load(in);
                running = new AccountServer(URI.create(config.getProperty("SERVER_URL")).getPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return running;
    }

    private AccountServer(int port) throws IOException {
        received.put("log", new ArrayList<>());
        received.put("firebase_log", new ArrayList<>());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.createContext("/v1/nid/me", new NaverProfileApi());
        server.start();
    }

    public synchronized String lastCode(String email) {
        return codes.get(email);
    }

    public synchronized void flagRefunds(String uid) {
        flagged.add(uid);
    }

    public synchronized List<String> received(String path) {
        return new ArrayList<>(received.get(path));
    }

    public void stop() {
        synchronized (AccountServer.class) {
            server.stop(0);
            running = null;
        }
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject answer;
        if (received.containsKey(path)) {
            received.get(path).add(body);
            answer = answer(0, "ok", null);
        } else {
            try {
                JsonObject request = JsonParser.parseString(body).getAsJsonObject();
                answer = answer(path, part(request, "user"), part(request, "verify"));
            } catch (RuntimeException e) {
                answer = answer(1, "bad request: " + e, null);
            }
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private JsonObject answer(String path, JsonObject user, JsonObject verify) {
        // The email when the request names one, else the user name: both log in an account.
        String name = get(user, "email") != null ? get(user, "email") : get(user, "user_name");
        JsonObject found = find("userName", name);
        switch (path) {
            case "randomUser": {
                String password = String.format("%08d", random.nextInt(100_000_000));
                JsonObject content = account(create(1, "guest" + nextUid, md5(password)));
                content.addProperty("password", password);
                return answer(0, "ok", content);
            }
            case "authorize/": {
                int type = user.get("user_type").getAsInt();
                if (type >= 2) {
                    // A platform account is found by its openid and type, and made on its first login.
                    String openId = get(user, "openid");
                    found = null;
                    for (JsonObject each : users) {
                        if (openId.equals(get(each, "openId")) && each.get("userType").getAsInt() == type) {
                            found = each;
                        }
                    }
                    if (found == null) {
                        found = create(type, name != null ? name : openId, "");
                        found.addProperty("openId", openId);
                        found.addProperty("nickName", get(user, "nick_name"));
                    }
                } else if (found == null) {
                    return answer(1, "unknown user", null);
                } else if (!found.get("password").getAsString().equals(get(user, "password"))) {
                    return answer(1, "wrong password", null);
                }
                return answer(0, "ok", account(found));
            }
            case "register":
                if (found != null) {
                    return answer(1, "this email is already registered", null);
                }
                return answer(0, "ok", account(create(0, name, get(user, "password"))));
            case "verify": {
                if ("forgetPassword".equals(get(verify, "api_action")) && found == null) {
                    return answer(1, "no account has this email", null);
                }
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(get(user, "email"), code);
                System.out.println("AccountServer: verification code for " + get(user, "email") + ": " + code);
                return answer(0, "the verification code is sent", null);
            }
            case "forgetPassword":
                if (found == null || !codeMatches(user, verify)) {
                    return answer(1, "wrong verification code", null);
                }
                found.addProperty("password", get(user, "new_password"));
                return answer(0, "ok", null);
            case "changePassword":
                if (found == null || !found.get("password").getAsString().equals(get(user, "password"))) {
                    return answer(1, "wrong user name or password", null);
                }
                found.addProperty("password", get(user, "new_password"));
                return answer(0, "ok", null);
            case "bindAccount": {
                JsonObject guest = session(user);
                if (guest == null || found != null) {
                    return answer(1, guest == null ? "not logged in" : "this email is already registered", null);
                }
                guest.addProperty("userName", name);
                guest.addProperty("password", get(user, "password"));
                guest.addProperty("userType", 0);
                return answer(0, "ok", account(guest));
            }
            case "emailOperate": {
                JsonObject owner = session(user);
                if (owner == null || !codeMatches(user, verify)) {
                    return answer(1, owner == null ? "not logged in" : "wrong verification code", null);
                }
                owner.addProperty("extra", get(user, "email"));
                return answer(0, "ok", account(owner));
            }
            case "user/isMaliciousRefunds/": {
                JsonObject content = new JsonObject();
                content.addProperty("malicious", flagged.contains(get(user, "user_id")));
                return answer(0, "ok", content);
            }
            default:
                return answer(1, "unknown path " + path, null);
        }
    }

    private JsonObject create(int type, String userName, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("uid", String.valueOf(nextUid++));
        user.addProperty("userName", userName);
        user.addProperty("nickName", userName);
        user.addProperty("userType", type);
        user.addProperty("accessToken", UUID.randomUUID().toString());
        user.addProperty("password", password);
        users.add(user);
        return user;
    }

    private JsonObject find(String key, String value) {
        for (JsonObject user : users) {
            if (value != null && value.equals(get(user, key))) {
                return user;
            }
        }
        return null;
    }

    /** The account of user_id, when access_token is its session. */
    private JsonObject session(JsonObject user) {
        JsonObject found = find("uid", get(user, "user_id"));
        return found != null && found.get("accessToken").getAsString().equals(get(user, "access_token")) ? found : null;
    }

    /** A code is used once. */
    private boolean codeMatches(JsonObject user, JsonObject verify) {
        String code = codes.get(get(user, "email"));
        return code != null && code.equals(get(verify, "code")) && codes.remove(get(user, "email")) != null;
    }

    private static JsonObject account(JsonObject user) {
        JsonObject account = user.deepCopy();
        account.remove("password");
        return account;
    }

    private static JsonObject answer(int ret, String msg, JsonObject content) {
        JsonObject answer = new JsonObject();
        answer.addProperty("ret", ret);
        answer.addProperty("msg", msg);
        if (content != null) {
            answer.add("content", content);
        }
        return answer;
    }

    private static JsonObject part(JsonObject request, String key) {
        return request.has(key) ? request.getAsJsonObject(key) : new JsonObject();
    }

    private static String get(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
