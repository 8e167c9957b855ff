package com.tallavik.android.auth.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallavik.android.auth.base.CommonConstants;

import java.util.Set;

/**
 * The sign-in library's settings, kept in its own shared preferences file: what AuthCore.init and
 * UiCore.setConfig store (provider ids, staging flag, theme, background, landing page) and what
 * the screens read back. Absent keys read as null, false or 0.
 */
public class ConfigurationHelper {
    private static ConfigurationHelper instance;

    private final SharedPreferences mPreferences;

    private ConfigurationHelper(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPreferences = app.getSharedPreferences(CommonConstants.RAZER_ACCOUNT_SHARED_PREF_FILE, Context.MODE_PRIVATE);
    }

    public static synchronized ConfigurationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigurationHelper(context);
        }
        return instance;
    }

    public SharedPreferences getPreferences() {
        return mPreferences;
    }

    public String getString(String key) {
        return mPreferences.getString(key, null);
    }

    public boolean getBoolean(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public int getInt(String key) {
        return mPreferences.getInt(key, 0);
    }

    public long getLong(String key) {
        return mPreferences.getLong(key, 0);
    }

    public Set<String> getStringSet(String key) {
        return mPreferences.getStringSet(key, null);
    }
}
