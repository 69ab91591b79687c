// Stands in for Naver's profile API (GET /v1/nid/me), served by AccountServer on the same loopback
// port: a "Bearer" token that the Naver login stand-in (OAuthLogin) issued gets its user's profile
// as {"resultcode":"00","message":"success","response":{"id","name","email"}}; any other token 401.
package com.velvonex.server;

import com.google.gson.JsonObject;
import com.nhn.android.naverlogin.OAuthLogin;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

class NaverProfileApi implements HttpHandler {

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        boolean issued = authorization.startsWith("Bearer ") && OAuthLogin.isIssued(authorization.substring(7));
        JsonObject answer = new JsonObject();
        if (issued) {
            JsonObject profile = new JsonObject();
            // Every issued token gets this one fixed profile, unlike Naver, which answers with the
            // token owner's own.
            profile.addProperty("id", "3000001");
            profile.addProperty("name", "Naver User");
            profile.addProperty("email", "naver.user@example.com");
            answer.addProperty("resultcode", "00");
            answer.addProperty("message", "success");
            answer.add("response", profile);
        } else {
            answer.addProperty("message", "unknown access token");
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(issued ? 200 : 401, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
