package com.facebook;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the Facebook SDK's Graph API request: "me" answers the id and name of the token's
 * user, the one stand-in user.
 */
public class GraphRequest {

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * Answers at once, with no network call, unlike the SDK.
     */
    public void executeAsync() {
        callback.onCompleted(new JSONObject(Map.of("id", accessToken.getUserId(), "name", "Facebook User")),
                new GraphResponse());
    }

    public interface GraphJSONObjectCallback {

        void onCompleted(JSONObject object, GraphResponse response);
    }
}
