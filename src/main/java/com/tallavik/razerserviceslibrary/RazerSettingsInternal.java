/*
 * Builds the content URIs and typed ContentValues that RazerSettings uses against the settings
 * provider. A query carries the setting key in the URI fragment. An update sends a ContentValues
 * keyed by the setting name, holding the value only when its runtime class matches the key's
 * declared SettingsType.
 */
package com.tallavik.razerserviceslibrary;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tallavik.razerservices.internal.SettingsConstants;
import com.tallavik.razerservices.internal.SettingsType;

class RazerSettingsInternal {

    /**
     * The result is empty when the key has no declared type or the value's class does not match
     * it. For example, opt_in with Integer 1 yields size 0.
     */
    private static ContentValues createTypedContentValues(String key, Object value) {
        ContentValues ctv = new ContentValues();
        SettingsType type = SettingsConstants.getType(key);
        if (type != null) {
            switch (type) {
                case BOOLEAN:
                    // Boolean and the other boxed types are final, so this check passes only on an
                    // exact class match.
                    if (value.getClass().isAssignableFrom(Boolean.class)) {
                        ctv.put(key, (Boolean)value);
                    }
                    break;
                case FLOAT:
                    if (value.getClass().isAssignableFrom(Float.class)) {
                        ctv.put(key, (Float)value);
                    }
                    break;
                case INT:
                    if (value.getClass().isAssignableFrom(Integer.class)) {
                        ctv.put(key, (Integer)value);
                    }
                    break;
                case LONG:
                    if (value.getClass().isAssignableFrom(Long.class)) {
                        ctv.put(key, (Long)value);
                    }
                    break;
                case STRING:
                    if (value.getClass().isAssignableFrom(String.class)) {
                        ctv.put(key, (String)value);
                    }
                    break;
            }
        }
        return ctv;
    }

    static Cursor querySettingsProvider(Context context, String key) {
        Uri settingsUri = new Uri.Builder()
                .scheme(SettingsConstants.SCHEME_CONTENT)
                .authority(SettingsConstants.AUTHORITY_RAZER_SETTINGS_PROVIDER)
                .fragment(key)
                .build();

        return context.getContentResolver().query(settingsUri, null, null, null, null);
    }

    static boolean updateSettingsProvider(Context context, String key, Object value) {
        ContentValues settings = createTypedContentValues(key, value);
        Uri settingsUri = new Uri.Builder()
                .scheme(SettingsConstants.SCHEME_CONTENT)
                .authority(SettingsConstants.AUTHORITY_RAZER_SETTINGS_PROVIDER)
                .build();

        // Success means the provider's updated-row count equals the number of values put. For a
        // single opt_in Boolean, that is exactly 1 row.
        return context.getContentResolver().update(settingsUri, settings, null, null) == settings.size();
    }
}
