/*
 * Saves, reads and clears the login session in one private preferences file under a single key.
 * getInstance keeps one manager per Application context, and each call opens the file again, so
 * every screen sees the same entry. Login and update both overwrite that entry, isLoggedIn only
 * checks that it exists, and logout empties the file.
 */
package com.valvovan.gardaapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.valvovan.gardaapp.network.response.UserResponse;

/**
 * The login session: the whole UserResponse (token and user) stored as JSON.
 */
public class SharedPrefManager {
    private static final String SHARED_PREF_NAME = "gardaapp_session";
    private static final String KEY_USER = "user";

    private static SharedPrefManager mInstance;
    private final Context mCtx;

    private SharedPrefManager(Context context) {
        mCtx = context;
    }

    public static synchronized SharedPrefManager getInstance(Context context) {
        // Always keeps the application context, so an activity passed in is never held by the
        // static field.
        Context app = context.getApplicationContext();
        // a new Application (a restarted app, each test) gets a new manager
        if (mInstance == null || mInstance.mCtx != app) {
            mInstance = new SharedPrefManager(app);
        }
        return mInstance;
    }

    private SharedPreferences prefs() {
        return mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return prefs().getString(KEY_USER, null) != null;
    }

    /**
     * Null when nobody is logged in.
     */
    public UserResponse getUser() {
        String json = prefs().getString(KEY_USER, null);
        // Parses a new object on every call; changes to it are not saved until it is passed to
        // update.
        return json == null ? null : new Gson().fromJson(json, UserResponse.class);
    }

    public void userLogin(UserResponse userResponse) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // getUser right after sees the new session.
        prefs().edit().putString(KEY_USER, new Gson().toJson(userResponse)).apply();
    }

    public void update(UserResponse userResponse) {
        userLogin(userResponse);
    }

    public void logout() {
        // clear removes every key in this file, not just the user entry.
        prefs().edit().clear().apply();
    }
}
