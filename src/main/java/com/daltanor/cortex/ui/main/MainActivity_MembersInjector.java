/*
 * Fills the injectable fields of a MainActivity from a fixed set of javax.inject providers, acting
 * as a dagger MembersInjector. The constructor, reached through the static create method, only
 * stores twenty-six providers and fetches nothing. injectMembers later asks each provider for a
 * value in a fixed order and passes it to a static inject method that writes one field of the
 * given activity. That makes twenty-seven field writes in all, because AppSettings is built here
 * from the preferences rather than taken from a provider of its own. The static inject methods can
 * also be called on their own to set a single field.
 */
package com.daltanor.cortex.ui.main;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.play.core.review.ReviewManager;
import com.daltanor.cortex.analytics.AnalyticsManager;
import app.di.factory.UserPreferences;
import com.daltanor.cortex.managers.AppManager;
import com.daltanor.cortex.managers.CortexTrackerManager;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.managers.FIAMManager;
import com.daltanor.cortex.managers.InputDeviceManager;
import com.daltanor.cortex.managers.NetworkManager;
import com.daltanor.cortex.managers.RewardManager;
import com.daltanor.cortex.managers.TapjoyManager;
import com.daltanor.cortex.overlay.FPSIndicator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
    /**
     * Each Provider field is read only inside injectMembers. A Provider may return a shared or a
     * fresh object on each get call, depending on how its binding is scoped, so this class holds
     * no dependency instances itself.
     */
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    private final Provider<ErrorMessageManager> errorMessageManagerProvider;

    /**
     * This provider is consulted twice per injection: once for the preferences field and once more
     * to build AppSettings. If its binding is unscoped, the two may receive different
     * UserPreferences objects.
     */
    private final Provider<UserPreferences> preferencesProvider;

    private final Provider<NetworkManager> networkManagerProvider;

    private final Provider<InputDeviceManager> inputDeviceManagerProvider;

    private final Provider<com.daltanor.cortex.overlay.FPSIndicator> fpsIndicatorProvider;

    private final Provider<CortexUserManager> userManagerProvider;

    private final Provider<ReviewManager> reviewManagerProvider;

    private final Provider<RewardManager> rewardManagerProvider;

    private final Provider<AppManager> appManagerProvider;

    private final Provider<FIAMManager> fiamManagerProvider;

    private final Provider<TapjoyManager> tapjoyManagerProvider;

    private final Provider<CortexTrackerManager> cortexTrackerManagerProvider;

    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    private final Provider<com.daltanor.cortex.ui.notification.NotificationTray> notifierProvider;

    private final Provider<ads.TapjoyRewardedVideoManager> rewardedVideoManagerProvider;

    private final Provider<ads.LandscapeDeviceMonitor> deviceMonitorProvider;

    private final Provider<ads.SeldaRelServiceLauncher> seldaRelServiceLauncherProvider;

    private final Provider<ads.ErrorMessageMapper> errorMessageMapperProvider;

    private final Provider<ads.RazerActivityLogger> activityFilterProvider;

    private final Provider<ads.EventBus> eventBusProvider;

    /**
     * This provider has the same type as userManagerProvider but is a separate provider, and
     * injectMembers reads each one apart. The gameLibrary and userManager fields hold the same
     * object only if the binding returns one instance.
     */
    private final Provider<CortexUserManager> gameLibraryProvider;

    /**
     * Typed as SeldaRelServiceLauncher, like seldaRelServiceLauncherProvider, so the analytics
     * field receives a launcher value fetched by its own get call.
     */
    private final Provider<ads.SeldaRelServiceLauncher> analyticsProvider;

    /**
     * Shares its type with rewardedVideoManagerProvider; each feeds a different field through a
     * separate get call.
     */
    private final Provider<ads.TapjoyRewardedVideoManager> tapjoyRewardedVideoManagerProvider;

    /**
     * Shares its type with deviceMonitorProvider; the deviceMonitor and landscapeDeviceMonitor
     * fields are filled independently.
     */
    private final Provider<ads.LandscapeDeviceMonitor> landscapeDeviceMonitorProvider;

    private final Provider<ads.NetworkMonitor> networkMonitorProvider;

    /**
     * Stores the twenty-six providers as given, with no null check. A null provider only fails
     * later, when injectMembers calls get on it.
     */
    public MainActivity_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<ErrorMessageManager> errorMessageManagerProvider, Provider<UserPreferences> preferencesProvider,
            Provider<NetworkManager> networkManagerProvider, Provider<InputDeviceManager> inputDeviceManagerProvider,
            Provider<com.daltanor.cortex.overlay.FPSIndicator> fpsIndicatorProvider,
            Provider<CortexUserManager> userManagerProvider, Provider<ReviewManager> reviewManagerProvider,
            Provider<RewardManager> rewardManagerProvider, Provider<AppManager> appManagerProvider,
            Provider<FIAMManager> fiamManagerProvider, Provider<TapjoyManager> tapjoyManagerProvider,
            Provider<CortexTrackerManager> cortexTrackerManagerProvider,
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
            Provider<com.daltanor.cortex.ui.notification.NotificationTray> notifierProvider,
            Provider<ads.TapjoyRewardedVideoManager> rewardedVideoManagerProvider,
            Provider<ads.LandscapeDeviceMonitor> deviceMonitorProvider,
            Provider<ads.SeldaRelServiceLauncher> seldaRelServiceLauncherProvider,
            Provider<ads.ErrorMessageMapper> errorMessageMapperProvider,
            Provider<ads.RazerActivityLogger> activityFilterProvider,
            Provider<ads.EventBus> eventBusProvider,
            Provider<CortexUserManager> gameLibraryProvider,
            Provider<ads.SeldaRelServiceLauncher> analyticsProvider,
            Provider<ads.TapjoyRewardedVideoManager> tapjoyRewardedVideoManagerProvider,
            Provider<ads.LandscapeDeviceMonitor> landscapeDeviceMonitorProvider,
            Provider<ads.NetworkMonitor> networkMonitorProvider) {
        // The assignment order mirrors the parameter list. Four provided types each appear twice
        // among the parameters: CortexUserManager, SeldaRelServiceLauncher,
        // TapjoyRewardedVideoManager and LandscapeDeviceMonitor. Swapping two of those positions
        // at a call site still compiles and quietly sends a provider to the wrong field.
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.errorMessageManagerProvider = errorMessageManagerProvider;
        this.preferencesProvider = preferencesProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.inputDeviceManagerProvider = inputDeviceManagerProvider;
        this.fpsIndicatorProvider = fpsIndicatorProvider;
        this.userManagerProvider = userManagerProvider;
        this.reviewManagerProvider = reviewManagerProvider;
        this.rewardManagerProvider = rewardManagerProvider;
        this.appManagerProvider = appManagerProvider;
        this.fiamManagerProvider = fiamManagerProvider;
        this.tapjoyManagerProvider = tapjoyManagerProvider;
        this.cortexTrackerManagerProvider = cortexTrackerManagerProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.notifierProvider = notifierProvider;
        this.rewardedVideoManagerProvider = rewardedVideoManagerProvider;
        this.deviceMonitorProvider = deviceMonitorProvider;
        this.seldaRelServiceLauncherProvider = seldaRelServiceLauncherProvider;
        this.errorMessageMapperProvider = errorMessageMapperProvider;
        this.activityFilterProvider = activityFilterProvider;
        this.eventBusProvider = eventBusProvider;
        this.gameLibraryProvider = gameLibraryProvider;
        this.analyticsProvider = analyticsProvider;
        this.tapjoyRewardedVideoManagerProvider = tapjoyRewardedVideoManagerProvider;
        this.landscapeDeviceMonitorProvider = landscapeDeviceMonitorProvider;
        this.networkMonitorProvider = networkMonitorProvider;
    }

    /**
     * Static entry point that returns the injector typed as the MembersInjector interface. It
     * forwards all twenty-six providers by position to the constructor, so a new dependency needs
     * a parameter in the same place in both lists, a field, and a line in injectMembers.
     */
    public static MembersInjector<MainActivity> create(Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<ErrorMessageManager> errorMessageManagerProvider, Provider<UserPreferences> preferencesProvider,
            Provider<NetworkManager> networkManagerProvider, Provider<InputDeviceManager> inputDeviceManagerProvider,
            Provider<com.daltanor.cortex.overlay.FPSIndicator> fpsIndicatorProvider,
            Provider<CortexUserManager> userManagerProvider, Provider<ReviewManager> reviewManagerProvider,
            Provider<RewardManager> rewardManagerProvider, Provider<AppManager> appManagerProvider,
            Provider<FIAMManager> fiamManagerProvider, Provider<TapjoyManager> tapjoyManagerProvider,
            Provider<CortexTrackerManager> cortexTrackerManagerProvider,
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
            Provider<com.daltanor.cortex.ui.notification.NotificationTray> notifierProvider,
            Provider<ads.TapjoyRewardedVideoManager> rewardedVideoManagerProvider,
            Provider<ads.LandscapeDeviceMonitor> deviceMonitorProvider,
            Provider<ads.SeldaRelServiceLauncher> seldaRelServiceLauncherProvider,
            Provider<ads.ErrorMessageMapper> errorMessageMapperProvider,
            Provider<ads.RazerActivityLogger> activityFilterProvider,
            Provider<ads.EventBus> eventBusProvider,
            Provider<CortexUserManager> gameLibraryProvider,
            Provider<ads.SeldaRelServiceLauncher> analyticsProvider,
            Provider<ads.TapjoyRewardedVideoManager> tapjoyRewardedVideoManagerProvider,
            Provider<ads.LandscapeDeviceMonitor> landscapeDeviceMonitorProvider,
            Provider<ads.NetworkMonitor> networkMonitorProvider) {
        return new com.daltanor.cortex.ui.main.MainActivity_MembersInjector(analyticsManagerProvider,
                errorMessageManagerProvider, preferencesProvider, networkManagerProvider, inputDeviceManagerProvider,
                fpsIndicatorProvider, userManagerProvider, reviewManagerProvider, rewardManagerProvider,
                appManagerProvider, fiamManagerProvider, tapjoyManagerProvider, cortexTrackerManagerProvider,
                viewModelFactoryProvider, notifierProvider, rewardedVideoManagerProvider,
                deviceMonitorProvider, seldaRelServiceLauncherProvider, errorMessageMapperProvider,
                activityFilterProvider, eventBusProvider, gameLibraryProvider, analyticsProvider,
                tapjoyRewardedVideoManagerProvider, landscapeDeviceMonitorProvider,
                networkMonitorProvider);
    }

    /**
     * Each static inject method writes one field of the activity directly from another class, so
     * those MainActivity fields cannot be private. The value is stored as given, null included,
     * with no check.
     */
    public static void injectAnalyticsManager(MainActivity instance, AnalyticsManager analyticsManager) {
        instance.analyticsManager = analyticsManager;
    }

    public static void injectErrorMessageManager(MainActivity instance,
            ErrorMessageManager errorMessageManager) {
        instance.errorMessageManager = errorMessageManager;
    }

    public static void injectPreferences(MainActivity instance, UserPreferences preferences) {
        instance.preferences = preferences;
    }

    /**
     * Unlike its neighbours, this setter has no matching provider field. injectMembers supplies
     * its value by constructing AppSettings itself.
     */
    public static void injectAppSettings(MainActivity instance, settings.AppSettings appSettings) {
        instance.appSettings = appSettings;
    }

    public static void injectNetworkManager(MainActivity instance, NetworkManager networkManager) {
        instance.networkManager = networkManager;
    }

    public static void injectInputDeviceManager(MainActivity instance,
            InputDeviceManager inputDeviceManager) {
        instance.inputDeviceManager = inputDeviceManager;
    }

    public static void injectFpsIndicator(MainActivity instance, FPSIndicator fpsIndicator) {
        instance.fpsIndicator = fpsIndicator;
    }

    public static void injectUserManager(MainActivity instance, CortexUserManager userManager) {
        instance.userManager = userManager;
    }

    public static void injectReviewManager(MainActivity instance, ReviewManager reviewManager) {
        instance.reviewManager = reviewManager;
    }

    public static void injectRewardManager(MainActivity instance, RewardManager rewardManager) {
        instance.rewardManager = rewardManager;
    }

    public static void injectAppManager(MainActivity instance, AppManager appManager) {
        instance.appManager = appManager;
    }

    public static void injectFiamManager(MainActivity instance, FIAMManager fiamManager) {
        instance.fiamManager = fiamManager;
    }

    public static void injectTapjoyManager(MainActivity instance, TapjoyManager tapjoyManager) {
        instance.tapjoyManager = tapjoyManager;
    }

    public static void injectCortexTrackerManager(MainActivity instance,
            CortexTrackerManager cortexTrackerManager) {
        instance.cortexTrackerManager = cortexTrackerManager;
    }

    public static void injectViewModelFactory(MainActivity instance,
            ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectNotifier(MainActivity instance, com.daltanor.cortex.ui.notification.NotificationTray notifier) {
        instance.notifier = notifier;
    }

    public static void injectRewardedVideoManager(MainActivity instance, ads.TapjoyRewardedVideoManager rewardedVideoManager) {
        instance.rewardedVideoManager = rewardedVideoManager;
    }

    public static void injectDeviceMonitor(MainActivity instance, ads.LandscapeDeviceMonitor deviceMonitor) {
        instance.deviceMonitor = deviceMonitor;
    }

    public static void injectSeldaRelServiceLauncher(MainActivity instance, ads.SeldaRelServiceLauncher seldaRelServiceLauncher) {
        instance.seldaRelServiceLauncher = seldaRelServiceLauncher;
    }

    public static void injectErrorMessageMapper(MainActivity instance, ads.ErrorMessageMapper errorMessageMapper) {
        instance.errorMessageMapper = errorMessageMapper;
    }

    public static void injectActivityFilter(MainActivity instance, ads.RazerActivityLogger activityFilter) {
        instance.activityFilter = activityFilter;
    }

    public static void injectEventBus(MainActivity instance, ads.EventBus eventBus) {
        instance.eventBus = eventBus;
    }

    /**
     * Takes a CortexUserManager, the same type injectUserManager takes, so the compiler cannot
     * catch a call that passes a value meant for one of these setters to the other.
     */
    public static void injectGameLibrary(MainActivity instance, CortexUserManager gameLibrary) {
        instance.gameLibrary = gameLibrary;
    }

    /**
     * Stores a SeldaRelServiceLauncher in the analytics field; its argument type matches that of
     * injectSeldaRelServiceLauncher.
     */
    public static void injectAnalytics(MainActivity instance, ads.SeldaRelServiceLauncher analytics) {
        instance.analytics = analytics;
    }

    public static void injectTapjoyRewardedVideoManager(MainActivity instance, ads.TapjoyRewardedVideoManager tapjoyRewardedVideoManager) {
        instance.tapjoyRewardedVideoManager = tapjoyRewardedVideoManager;
    }

    public static void injectLandscapeDeviceMonitor(MainActivity instance, ads.LandscapeDeviceMonitor landscapeDeviceMonitor) {
        instance.landscapeDeviceMonitor = landscapeDeviceMonitor;
    }

    public static void injectNetworkMonitor(MainActivity instance, ads.NetworkMonitor networkMonitor) {
        instance.networkMonitor = networkMonitor;
    }

    /**
     * Calls get on each provider in declaration order and writes each result at once. If a get
     * throws, the fields above it are already set and the ones below keep their earlier values.
     * Injecting the same activity again overwrites every one of the twenty-seven fields.
     */
    @Override
    public void injectMembers(MainActivity instance) {
        injectAnalyticsManager(instance, analyticsManagerProvider.get());
        injectErrorMessageManager(instance, errorMessageManagerProvider.get());
        injectPreferences(instance, preferencesProvider.get());
        // AppSettings is created with new rather than provided, wrapping a second get on
        // preferencesProvider. Every injection therefore makes a fresh AppSettings around whatever
        // that second get returns.
        injectAppSettings(instance, new settings.AppSettings(preferencesProvider.get()));
        injectNetworkManager(instance, networkManagerProvider.get());
        injectInputDeviceManager(instance, inputDeviceManagerProvider.get());
        injectFpsIndicator(instance, fpsIndicatorProvider.get());
        injectUserManager(instance, userManagerProvider.get());
        injectReviewManager(instance, reviewManagerProvider.get());
        injectRewardManager(instance, rewardManagerProvider.get());
        injectAppManager(instance, appManagerProvider.get());
        injectFiamManager(instance, fiamManagerProvider.get());
        injectTapjoyManager(instance, tapjoyManagerProvider.get());
        injectCortexTrackerManager(instance, cortexTrackerManagerProvider.get());
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
        injectNotifier(instance, notifierProvider.get());
        injectRewardedVideoManager(instance, rewardedVideoManagerProvider.get());
        injectDeviceMonitor(instance, deviceMonitorProvider.get());
        injectSeldaRelServiceLauncher(instance, seldaRelServiceLauncherProvider.get());
        injectErrorMessageMapper(instance, errorMessageMapperProvider.get());
        injectActivityFilter(instance, activityFilterProvider.get());
        injectEventBus(instance, eventBusProvider.get());
        // userManager and gameLibrary come from distinct providers of one type, fetched at
        // separate points in this sequence.
        injectGameLibrary(instance, gameLibraryProvider.get());
        injectAnalytics(instance, analyticsProvider.get());
        injectTapjoyRewardedVideoManager(instance, tapjoyRewardedVideoManagerProvider.get());
        injectLandscapeDeviceMonitor(instance, landscapeDeviceMonitorProvider.get());
        injectNetworkMonitor(instance, networkMonitorProvider.get());
    }
}
