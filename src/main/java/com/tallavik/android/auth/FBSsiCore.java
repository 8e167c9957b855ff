/*
 * Reads the Facebook app id that AuthCore.init stored. When an id is present, it gives the id to
 * the Facebook SDK and initializes the SDK with the application context.
 */
package com.tallavik.android.auth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tallavik.android.auth.utils.ConfigurationHelper;

import com.facebook.FacebookSdk;

public class FBSsiCore
{
    public static void init(Context context)
    {
        Log.d("mkit", "facebookInitialized");
        String id = ConfigurationHelper.getInstance(context).getPreferences()
            .getString("KEY_STRING_FACEBOOK_ID", null);
        // A null or empty id skips all SDK setup.
        if (!TextUtils.isEmpty(id))
        {
            // The id is set before sdkInitialize, so the SDK starts with this id.
            FacebookSdk.setApplicationId(id);
            FacebookSdk.sdkInitialize(context.getApplicationContext());
        }
    }
}
