package com.tallavik.android.auth.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tallavik.android.auth.model.ModelCache;

import org.json.JSONObject;

/**
 * Downloads the terms of service ahead of the sign-up form. isRunning stays true once a download
 * was started and succeeded, so the result is reused; a failed download clears it for a retry.
 */
public class TOSGetIntentService extends IntentService {
    private static final String TAG = "TOSGetIntentService";
    private static final String EXTRA_SESSION_TOKEN = "session_token";

    public static volatile boolean isRunning = false;
    private static volatile JSONObject lastResult;

    public TOSGetIntentService() {
        super(TAG);
    }

    public static Intent create(Context context, String sessionToken) {
        Intent intent = new Intent(context, TOSGetIntentService.class);
        if (sessionToken != null) {
            intent.putExtra(EXTRA_SESSION_TOKEN, sessionToken);
        }
        return intent;
    }

    /**
     * The terms last downloaded (title, content, read_token), or null.
     */
    public static JSONObject getLastResult() {
        return lastResult;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        isRunning = true;
        lastResult = null;
        try {
            String sessionToken = intent == null ? null : intent.getStringExtra(EXTRA_SESSION_TOKEN);
            lastResult = ModelCache.getInstance(this).getAuthenticationModel().getTermsOfService(sessionToken);
        } catch (Exception e) {
            Log.e(TAG, "Terms of service not downloaded", e);
            isRunning = false;
        }
    }
}
