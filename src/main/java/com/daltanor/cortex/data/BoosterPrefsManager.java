/*
 * Reads and writes one integer mode id through a content provider at a fixed authority, with both
 * directions using the same URI built by createQueryUri. getCurrentModeId queries that URI and
 * takes the "value" column of the first row. It falls back to DEFAULT_MODE_ID when there is no
 * cursor, no row, or the row holds RESPONSE_FAILURE. setCurrentModeId writes a key/value pair to
 * the same URI and then notifies observers of it. The only state is the Context used to reach the
 * ContentResolver.
 */
package com.daltanor.cortex.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

public class BoosterPrefsManager {
    private static final String CONTENT_AUTHORITY = "com.tallavik.gamebooster.data.providers.BoosterPrefsProvider";
    private static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    private static final String URL_MODE = "/mode/";

    private static final int CODE_MODE = 1;

    private static final String ZORDON_PREFERENCES = "ZordonPreferences";
    private static final String PREF_CURRENT_MODE_ID = "pref_current_profile_id";
    private static final int DEFAULT_MODE_ID = 2;
    private static final String KEY = "key";
    private static final String VALUE = "value";
    private static final int RESPONSE_FAILURE = -1;

    private Context mContext;

    public BoosterPrefsManager(@NonNull Context context) {
        this.mContext = context;
    }

    /**
     * Builds the booster provider URI for the given preference type; only CODE_MODE is supported.
     */
    private static Uri createQueryUri(int type) {
        switch (type) {
            case CODE_MODE:
                // Concatenates base URI, "/mode/", the preferences name, "/" and the key, so reads
                // and writes always target the same path.
                return Uri.parse(BASE_CONTENT_URI + URL_MODE + ZORDON_PREFERENCES + "/" + PREF_CURRENT_MODE_ID);
            default:
                throw new IllegalStateException("ERROR: Invalid preference type: " + type);
        }
    }

    public int getCurrentModeId() throws IllegalArgumentException {
        Uri uri = createQueryUri(CODE_MODE);
        ContentResolver contentResolver = mContext.getContentResolver();
        // Every selection argument is null, so which row answers is decided entirely by the
        // provider from the URI path.
        Cursor cursor = contentResolver.query(uri, null, null, null, null,null);
        int modeId = DEFAULT_MODE_ID;
        try {
            // A null cursor and an empty cursor both leave modeId at DEFAULT_MODE_ID.
            if (cursor != null && cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when there is no "value"
                // column; the finally block still closes the cursor before it propagates.
                int value = cursor.getInt(cursor.getColumnIndexOrThrow(VALUE));
                // For example, a stored 5 returns 5, while -1 returns 2.
                modeId = value == RESPONSE_FAILURE ? DEFAULT_MODE_ID : value;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return modeId;
    }

    public void setCurrentModeId(int modeId) {
        Uri uri = createQueryUri(CODE_MODE);
        ContentValues values = new ContentValues();
        values.put(KEY, PREF_CURRENT_MODE_ID);
        values.put(VALUE, modeId);
        mContext.getContentResolver().update(uri, values, null, null);
        // notifyChange runs whatever update returned, so observers of this URI are told of a
        // change even if no row was updated.
        mContext.getContentResolver().notifyChange(uri, null);
    }
}
