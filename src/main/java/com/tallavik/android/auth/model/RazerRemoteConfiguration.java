package com.tallavik.android.auth.model;

import android.content.Context;

import com.tallavik.android.auth.utils.ConfigurationHelper;

import java.util.Locale;

/**
 * Developer overrides of the library's boolean settings, entered on the sign-in screen as
 * "name@override.example". overrideSettings("parallax", true) stores KEY_BOOLEAN_PARALLAX = true,
 * which ConfigurationHelper.getBoolean then reads.
 */
public class RazerRemoteConfiguration {
    private static Context sContext;

    private RazerRemoteConfiguration() {
    }

    static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void overrideSettings(String name, boolean enabled) {
        if (sContext == null || name == null || name.isEmpty()) {
            return;
        }
        ConfigurationHelper.getInstance(sContext).getPreferences().edit()
                .putBoolean("KEY_BOOLEAN_" + name.toUpperCase(Locale.ENGLISH), enabled).commit();
    }
}
