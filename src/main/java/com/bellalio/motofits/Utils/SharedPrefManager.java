/*
 * Stores the signed-in user's id, name, profile image path, device token and login flag as
 * key-value pairs in one private preferences file. Each store writes with apply, which updates the
 * in-memory copy at once and writes to disk in the background. Other instances in the same process
 * therefore read the new value straight away.
 */
package com.bellalio.motofits.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's details, kept in the app's SharedPreferences.
 */
public class SharedPrefManager {

    private static final String PREF_NAME = "motofits";
    private final SharedPreferences preferences;

    public SharedPrefManager(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app's own uid.
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void storeUserId(String userId) {
        preferences.edit().putString("userId", userId).apply();
    }

    public String getUserId() {
        // Falls back to "" when the key was never stored, so callers test for emptiness rather
        // than null.
        return preferences.getString("userId", "");
    }

    public void storeName(String name) {
        preferences.edit().putString("name", name).apply();
    }

    public String getName() {
        return preferences.getString("name", "");
    }

    public void storeProfile(String profile) {
        preferences.edit().putString("profile", profile).apply();
    }

    public String getProfile() {
        return preferences.getString("profile", "");
    }

    public void storeDeviceToken(String deviceToken) {
        preferences.edit().putString("deviceToken", deviceToken).apply();
    }

    public String getDeviceToken() {
        return preferences.getString("deviceToken", "");
    }

    public void storeLogin(boolean login) {
        preferences.edit().putBoolean("login", login).apply();
    }

    /** Forgets everything stored, as on logout. */
    public void clear() {
        // Removes every key, including the device token, in one apply.
        preferences.edit().clear().apply();
    }
}
