/*
 * Static member injectors for MainActivity, one per dependency field: analytics, two event buses,
 * a service launcher, the error-message mapper, the FPS indicator, landscape and network monitors,
 * user preferences, the Play review manager, a rewarded-video manager, the user manager and the
 * ViewModelProvider factory. Each method assigns its argument straight to one public field, so all
 * of them must run before the activity reads those fields.
 */
package app.zenledor;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.play.core.review.ReviewManager;
import com.daltanor.cortex.ui.main.MainActivity;

import com.daltanor.cortex.analytics.AnalyticsManager;
import app.di.factory.UserPreferences;

import ads.CortexUserManager;
import ads.ErrorMessageMapper;
import ads.EventBus;
import ads.AppEventBus;
import ads.SeldaRelServiceLauncher;
import ads.LandscapeDeviceMonitor;
import ads.NetworkMonitor;
import ads.TapjoyRewardedVideoManager;

import indicator.FpsIndicator;

public final class MainActivityInjectors {
    public static void injectSession(MainActivity receiver,
                                     AnalyticsManager sessionManager) {
        receiver.analyticsManager = sessionManager;
    }

    /**
     * AppEventBus lands in trackingEventBus; injectConfig below sets the separate eventBus field
     * from a different EventBus type.
     */
    public static void injectTracking(MainActivity receiver, AppEventBus trackingManager) {
        receiver.trackingEventBus = trackingManager;
    }

    /**
     * Parameter names here vary from the fields; each method still touches exactly one field,
     * named after the type it receives.
     */
    public static void injectDeepLinks(MainActivity receiver, SeldaRelServiceLauncher service) {
        receiver.seldaRelServiceLauncher = service;
    }

    public static void injectNavigator(MainActivity receiver, ErrorMessageMapper navigator) {
        receiver.errorMessageMapper = navigator;
    }

    public static void injectLocale(MainActivity receiver, FpsIndicator locale) {
        receiver.fpsIndicator = locale;
    }

    public static void injectInput(MainActivity receiver, LandscapeDeviceMonitor monitor) {
        receiver.landscapeDeviceMonitor = monitor;
    }

    public static void injectAuth(MainActivity receiver, NetworkMonitor auth) {
        receiver.networkMonitor = auth;
    }

    public static void injectServer(MainActivity receiver, UserPreferences serverManager) {
        receiver.userPreferences = serverManager;
    }

    public static void injectReviewManager(MainActivity receiver, ReviewManager supervisor) {
        receiver.reviewManager = supervisor;
    }

    public static void injectConfig(MainActivity receiver, EventBus configManager) {
        receiver.eventBus = configManager;
    }

    public static void injectTheme(MainActivity receiver, TapjoyRewardedVideoManager themeManager) {
        receiver.tapjoyRewardedVideoManager = themeManager;
    }

    public static void injectSettings(MainActivity receiver, CortexUserManager settingsManager) {
        receiver.cortexUserManager = settingsManager;
    }

    /**
     * Takes the androidx ViewModelProvider.Factory interface, so any factory implementation can be
     * supplied, including a test double.
     */
    public static void injectViewModelFactory(MainActivity receiver,
                                              ViewModelProvider.Factory viewModelFactory) {
        receiver.viewModelFactory = viewModelFactory;
    }
}
