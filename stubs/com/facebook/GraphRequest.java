// Stand-in for the Facebook SDK's GraphRequest: the "me" request answers the requested fields
// (name, email) of the stand-in account (system properties facebook.name, facebook.email) while
// the token is still that account's (facebook.token); otherwise it answers an error.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Answers on the main thread, after the caller's current work.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(this::answer);
    }

    private void answer() {
        String token = System.getProperty("facebook.token");
        if (accessToken == null || token == null || !token.equals(accessToken.getToken())) {
            callback.onCompleted(null, new GraphResponse(new FacebookException("Invalid access token")));
            return;
        }
        JSONObject me = new JSONObject();
        String fields = parameters.getString("fields", "");
        try {
            for (String field : fields.split(",")) {
                String value = System.getProperty("facebook." + field.trim());
                if (value != null) {
                    me.put(field.trim(), value);
                }
            }
        } catch (JSONException e) {
            callback.onCompleted(null, new GraphResponse(new FacebookException(e.getMessage())));
            return;
        }
        callback.onCompleted(me, new GraphResponse(null));
    }
}
