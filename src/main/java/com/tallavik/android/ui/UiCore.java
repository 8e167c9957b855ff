/*
 * Static entry point for the UI layer. init stores the app's profile-navigation and account
 * activity classes, and then runs initInternal to set UiUtils display metrics, start Fresco once
 * and set up FBSsiCore. When a UiConfig is given, setConfig copies its settings into shared
 * preferences through ConfigurationHelper. The two class getters throw until init has stored
 * non-null classes.
 */
package com.tallavik.android.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tallavik.android.auth.FBSsiCore;
import com.tallavik.android.auth.utils.ConfigurationHelper;
import com.tallavik.android.ui.activity.account.AccountActivity;
import com.tallavik.android.ui.activity.profilenav.ProfileNavActivity;
import com.tallavik.android.ui.base.UiConfig;
import com.tallavik.android.ui.utils.UiUtils;

import java.util.Arrays;
import java.util.LinkedHashSet;

import com.facebook.drawee.backends.pipeline.Fresco;

public class UiCore {

    /**
     * Both class fields stay null until init runs, and the getters throw a RuntimeException while
     * they are null.
     */
    private static Class<? extends ProfileNavActivity> mProfileNavClass;
    private static Class<? extends AccountActivity> mAccountClass;

    /**
     * Set to true by the first initInternal call; nothing here sets it back.
     */
    public static boolean hasBeenInitialized = false;

    public static Class<? extends AccountActivity> getAccountClass() {
        if (mAccountClass == null)
            throw new RuntimeException("AccountActivity class not set in UiCore!");
        return UiCore.mAccountClass;
    }

    public static Class<? extends ProfileNavActivity> getProfileNavClass() {
        if (mProfileNavClass == null)
            throw new RuntimeException("ProfileNavActivity Class not set in UiCore!");
        return UiCore.mProfileNavClass;
    }

    /**
     * Can run more than once, since init and setConfig both call it: Fresco is guarded by its own
     * check, but display metrics and FBSsiCore.init are redone on each call.
     */
    public static void initInternal(Context context) {
        UiCore.hasBeenInitialized = true;
        // Uiutils
        UiUtils.setDisplayMetrics(context.getResources().getDisplayMetrics());
        // Image loading, initialized only once
        if (!Fresco.hasBeenInitialized())
            Fresco.initialize(context);
        // Social login
        FBSsiCore.init(context);
    }

    /**
     * Passes a null config, so no preferences are written.
     */
    public static void init(Context context, Class<? extends ProfileNavActivity> profileNav,
                            Class<? extends AccountActivity> account) {
        init(context, profileNav, account, null);
    }

    public static void init(Context context, Class<? extends ProfileNavActivity> profileNav,
                            Class<? extends AccountActivity> account, UiConfig config) {
        initInternal(context);
        mProfileNavClass = profileNav;
        mAccountClass = account;
        // With a config, setConfig runs initInternal a second time and calls FBSsiCore.init once
        // more after saving.
        if (config != null)
            setConfig(context, config);

        // Only an Application context gets the lifecycle callbacks; an Activity context skips this
        // step.
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    public static void setConfig(Context context, UiConfig uiConfig) {
        // Uses the application context for the preferences and for the init calls that follow, not
        // the caller's context.
        context = context.getApplicationContext();
        initInternal(context);
        // All writes below go into this one editor and take effect together at the commit.
        SharedPreferences.Editor preferences = ConfigurationHelper.getInstance(context).getPreferences().edit();
        preferences.putBoolean("KEY_BOOLEAN_SUPPORT_MULTIPLE_ACCOUNT", uiConfig.isMuliptleAccount());
        preferences.putLong("KEY_LONG_MINIMUM_SPLASH_TIME", uiConfig.getSplashMinShowTime());

        // Themeing
        preferences.putBoolean("KEY_BOOLEAN_IS_DARK_THEME", uiConfig.isDarkTheme());
        preferences.putInt("KEY_INT_SPLASH_ICON", uiConfig.getSplashLogo());
        preferences.putInt("KEY_INT_TITLE_RESOURCE", uiConfig.getAppTitle());
        preferences.putInt("KEY_INT_APP_ICON", uiConfig.getAppIcon());

        // Bg Video
        if (uiConfig.getBgVideoUrl() != null) {
            // When a video URL is set the slide keys are not written, and slide keys saved by an
            // earlier call are not removed.
            preferences.putString("KEY_STRING_BG_MP4_VIDEO_SOURCE", uiConfig.getBgVideoUrl());
            preferences.putBoolean("KEY_BOOLEAN_PARALLAX", uiConfig.isBgVideoParallax());
        } else {
            try {
                // A null slide array makes Arrays.asList throw; the catch prints it, so neither
                // slide key is stored but the rest of the config is still saved.
                preferences.putStringSet("KEY_STRING_ARRAY_BG_IMAGES", new LinkedHashSet<String>(Arrays.asList(uiConfig.getBgSlides())));
                preferences.putLong("KEY_LONG_ARRAY_BG_IMAGES_TRANSITION_TIME", uiConfig.getBgSlidesTransition());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (uiConfig.getLandingPage() != null) {
            // The intent is stored as a URI string; when no landing page is set the key is
            // removed, so an earlier value does not stay behind.
            preferences.putString("KEY_LANDING_INTENT", uiConfig.getLandingPage().toUri(Intent.URI_ALLOW_UNSAFE));
        } else {
            preferences.remove("KEY_LANDING_INTENT");
        }
        preferences.putBoolean("KEY_BOOLEAN_CLEAR_TASK", uiConfig.isClearTaskAfterLogin());
        preferences.putBoolean("KEY_IS_WEBVIEW", uiConfig.isWebView());
        preferences.putBoolean("KEY_BOOLEAN_GO_IN_DIRECTLY_WHEN_GUEST", uiConfig.goInDirectlyWhenGuest());
        preferences.putBoolean("KEY_BOOLEAN_HAS_SKIP", uiConfig.isEnableGuest());
        // Stores the enum's ordinal, so reordering that enum's constants would change what saved
        // values mean.
        preferences.putInt("darkmode", uiConfig.getDarkSettingsMode().ordinal());

        // commit writes to storage before returning, so the values can be read as soon as
        // setConfig returns.
        preferences.commit();
        FBSsiCore.init(context);
    }
}
