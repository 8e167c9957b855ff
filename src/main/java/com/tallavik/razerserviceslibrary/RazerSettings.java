/*
 * Public calls for the analytics opt-in setting, built on RazerSettingsInternal. Reads fall back
 * to the default when no cursor or no row comes back. Availability means a query returned a
 * cursor. Writes return false instead of throwing when the provider rejects the URI.
 */
package com.tallavik.razerserviceslibrary;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.tallavik.razerservices.internal.SettingsConstants;

public class RazerSettings {

    private static String TAG = "RazerSettings";

    public static boolean isOptInEnabled(Context context) {
        boolean result = (boolean)SettingsConstants.getDefaultValue(SettingsConstants.KEY_ANALYTICS_OPT_IN);
        Cursor cursor = RazerSettingsInternal.querySettingsProvider(context, SettingsConstants.KEY_ANALYTICS_OPT_IN);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // parseBoolean gives true only for "true" in any case; any other string, or
                    // null, yields false.
                    result = Boolean.parseBoolean(cursor.getString(SettingsConstants.COL_INDEX_VALUE));
                }
            } finally {
                // Closed in finally so the cursor is released even if reading the value throws.
                cursor.close();
            }
        }
        return result;
    }

    public static boolean isRazerServicesAvailable(Context context) {
        Cursor cursor = RazerSettingsInternal.querySettingsProvider(context, SettingsConstants.KEY_ANALYTICS_OPT_IN);
        if (cursor == null) {
            return false;
        }
        cursor.close();
        return true;
    }

    public static boolean setOptInEnabled(Context context, boolean value) {
        boolean result = false;
        try {
            result = RazerSettingsInternal.updateSettingsProvider(context, SettingsConstants.KEY_ANALYTICS_OPT_IN, value);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Can't set setting, RazerServices not available", e);
        }
        return result;
    }

}
