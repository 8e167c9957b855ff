/*
 * Copies third-party sign-in settings from a BaseAuthConfig into the preferences held by
 * ConfigurationHelper, then loads the authentication model and starts the Facebook SDK. init must
 * run before FBSsiCore.init, which initInternal reaches, because FBSsiCore.init reads the Facebook
 * id that init stores. Calling initInternal on its own reuses whatever values an earlier init left
 * in the preferences.
 */
package com.tallavik.android.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.tallavik.android.auth.base.BaseAuthConfig;
import com.tallavik.android.auth.model.ModelCache;
import com.tallavik.android.auth.utils.ConfigurationHelper;

import java.lang.reflect.Method;

/**
 * Main class where all information pertaining to auth
 * (such as SSI Ids, Oauth Ids/Secrets)
 */
public class AuthCore
{
    public static final String TAG = "AuthCore";

    /**
     * The class has only static entry points, and the private constructor stops it from being
     * instantiated.
     */
    private AuthCore()
    {
    }

    public static void init(final Context context, final BaseAuthConfig config)
    {
        // All values go through one editor, so the single commit below writes them together.
        SharedPreferences.Editor editor =
            ConfigurationHelper.getInstance(context).getPreferences().edit();
        editor.putBoolean("KEY_BOOLEAN_USE_TEST_SERVER", config.isStaging());
        editor.putString("KEY_STRING_TWITCH_ID", config.getTwitchid());
        editor.putString("KEY_STRING_WECHAT_ID", config.getWechatid());
        editor.putString("KEY_STRING_WECHAT_SECRET", config.getWechatSecret());
        editor.putString("KEY_STRING_WECHAT_ID", config.getWechatid());
        editor.putString("KEY_STRING_GOOGLE_ID", config.getGoogleid());
        editor.putString("KEY_STRING_FACEBOOK_ID", config.getFacebookid());
        editor.putString("KEY_STRING_SSI_CALLBACK",
            config.isStaging()
                ? "https://oauth2-staging.vendor.example/thirdparty_callback".replace("exampleapp", "exampleapi")
                : "https://oauth2.vendor.example/thirdparty_callback");
        // commit writes synchronously, so the Facebook id is already stored when initInternal
        // reads it on the next line.
        editor.commit();

        initInternal(context);
    }

    public static void initInternal(Context context)
    {
        // The returned model is not used here, so the call is made only for its effect.
        ModelCache.getInstance(context).getAuthenticationModel();

        // init third party libs
        try
        {
            // Facebook setup is reached through reflection, so any failure, including an exception
            // thrown inside init, is caught and logged below and does not stop startup.
            Class<?> ssiCore = FBSsiCore.class;
            Method method = ssiCore.getMethod("init", Context.class);
            // The receiver is null because init is a static method.
            method.invoke(null, context);
        }
        catch (Exception e)
        {
            Log.e("exception", "error" + Log.getStackTraceString(e));
        }
    }
}
