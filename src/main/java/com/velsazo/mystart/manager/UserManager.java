/*
 * Keeps the login token in the app's shared preferences: login stores the server's token field
 * before calling back, getToken reads it and logout deletes it.
 */
package com.velsazo.mystart.manager;

import com.google.gson.JsonObject;
import com.velsazo.mystart.application.MyStartApplication;
import com.velsazo.mystart.network.API;
import com.velsazo.mystart.network.ManagerCallback;

public class UserManager {
    private static final String KEY_USER_TOKEN = "userToken";

    public static String getToken() {
        // Null means no one has logged in or the token was removed.
        return MyStartApplication.getPreferences().getString(KEY_USER_TOKEN, null);
    }

    /**
     * Only success or failure reaches the caller; the status body is dropped.
     */
    public static void getUserStatus(ManagerCallback callback) {
        API.getUserStatus(new API.Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                callback.onSuccess();
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });
    }

    public static void login(String username, String password, ManagerCallback callback) {
        API.login(username, password, new API.Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                // apply() writes to disk in the background, but getToken sees the new value at
                // once, so the next screen can read it.
                MyStartApplication.getPreferences().edit().putString(KEY_USER_TOKEN, result.get("token").getAsString()).apply();
                callback.onSuccess();
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });
    }

    public static void logout() {
        MyStartApplication.getPreferences().edit().remove(KEY_USER_TOKEN).apply();
    }
}
