package com.tallavik.android.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

/**
 * Process-wide settings of the account SDK: which servers it talks to and how the host app
 * identifies itself to them (OAuth client id, scope, COP service code, project name).
 *
 * The app identity comes from the host application's manifest meta-data:
 * {@value #META_CLIENT_ID}, {@value #META_SERVICE_CODE}, {@value #META_SCOPE} and
 * {@value #META_PROJECT_NAME}. The servers are the production or staging hosts, picked by the
 * staging flag of the auth configuration; a server address stored in the SDK preferences under
 * {@value #KEY_COP_URL}, {@value #KEY_OAUTH_URL} or {@value #KEY_ACCOUNT_API_URL} replaces the
 * default one.
 */
public class SynapseSDK {
    private static final String TAG = "SynapseSDK";

    public static final String META_CLIENT_ID = "com.tallavik.mobilekit.CLIENT_ID";
    public static final String META_SERVICE_CODE = "com.tallavik.mobilekit.SERVICE_CODE";
    public static final String META_SCOPE = "com.tallavik.mobilekit.SCOPE";
    public static final String META_PROJECT_NAME = "com.tallavik.mobilekit.PROJECT_NAME";

    /**
     * Preferences file shared with the auth module (ConfigurationHelper).
     */
    public static final String PREFERENCES_FILE = "com.tallavik.cux.sharedprefs";
    public static final String KEY_USE_TEST_SERVER = "KEY_BOOLEAN_USE_TEST_SERVER";
    public static final String KEY_COP_URL = "KEY_STRING_COP_URL";
    public static final String KEY_OAUTH_URL = "KEY_STRING_OAUTH_URL";
    public static final String KEY_ACCOUNT_API_URL = "KEY_STRING_ACCOUNT_API_URL";

    private static final String COP_URL = "https://ec.vendor.example";
    private static final String COP_URL_STAGING = "https://ec-staging.vendor.example";
    private static final String OAUTH_URL = "https://oauth2.vendor.example";
    private static final String OAUTH_URL_STAGING = "https://oauth2-staging.vendor.example";

    private static SynapseSDK instance;

    private boolean mInitialized;
    private boolean mStaging;
    private String mOAuthClientId;
    private String mScope;
    private int mServiceCode;
    private String mProjectName;
    private String mCopUrl = COP_URL;
    private String mOAuthUrl = OAUTH_URL;
    private String mAccountApiUrl = OAUTH_URL;
    private String mUserAgent;

    private SynapseSDK() {
    }

    public static synchronized SynapseSDK GetInstance() {
        if (instance == null) {
            instance = new SynapseSDK();
        }
        return instance;
    }

    /**
     * Reads the app identity and the server choice. Runs again on every call, so a changed
     * staging flag or server setting is picked up.
     */
    public synchronized void Initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences preferences = app.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
        mStaging = preferences.getBoolean(KEY_USE_TEST_SERVER, false);

        Bundle meta = null;
        try {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            meta = info.metaData;
        } catch (Exception e) {
            Log.e(TAG, "Cannot read application meta-data", e);
        }
        if (meta != null) {
            mOAuthClientId = metaString(meta, META_CLIENT_ID);
            mScope = metaString(meta, META_SCOPE);
            mProjectName = metaString(meta, META_PROJECT_NAME);
            String serviceCode = metaString(meta, META_SERVICE_CODE);
            try {
                mServiceCode = serviceCode == null ? 0 : Integer.parseInt(serviceCode.trim());
            } catch (NumberFormatException e) {
                Log.e(TAG, META_SERVICE_CODE + " is not a number: " + serviceCode);
                mServiceCode = 0;
            }
        }
        if (TextUtils.isEmpty(mOAuthClientId)) {
            Log.e(TAG, "No OAuth client id: add <meta-data android:name=\"" + META_CLIENT_ID + "\"> to the application");
        }

        mCopUrl = trimSlash(preferences.getString(KEY_COP_URL, mStaging ? COP_URL_STAGING : COP_URL));
        mOAuthUrl = trimSlash(preferences.getString(KEY_OAUTH_URL, mStaging ? OAUTH_URL_STAGING : OAUTH_URL));
        mAccountApiUrl = trimSlash(preferences.getString(KEY_ACCOUNT_API_URL, mOAuthUrl));

        String version = "";
        try {
            version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e(TAG, "Cannot read the app version", e);
        }
        mUserAgent = app.getPackageName() + "/" + version + " (Android " + Build.VERSION.RELEASE + ")";
        mInitialized = true;
    }

    /**
     * Meta-data values may be strings or numbers (a numeric android:value is stored as an int).
     */
    private static String metaString(Bundle meta, String key) {
        Object value = meta.get(key);
        return value == null ? null : String.valueOf(value);
    }

    private static String trimSlash(String url) {
        if (url != null && url.endsWith("/")) {
            return url.substring(0, url.length() - 1);
        }
        return url;
    }

    public boolean IsInitialized() {
        return mInitialized;
    }

    public boolean IsStaging() {
        return mStaging;
    }

    public String GetOAuthClientId() {
        return mOAuthClientId;
    }

    public String GetScope() {
        return mScope;
    }

    public int GetServiceCode() {
        return mServiceCode;
    }

    public String GetProjectName() {
        return mProjectName;
    }

    /**
     * COP service base address, without a trailing slash.
     */
    public String GetCopUrl() {
        return mCopUrl;
    }

    /**
     * OAuth server base address, without a trailing slash.
     */
    public String GetOAuthUrl() {
        return mOAuthUrl;
    }

    /**
     * Base address of the account JSON API (sign-in, third-party login, support requests).
     */
    public String GetAccountApiUrl() {
        return mAccountApiUrl;
    }

    public String GetUserAgent() {
        return mUserAgent != null ? mUserAgent : "Android " + Build.VERSION.RELEASE;
    }
}
