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

/**
 * Fills MainActivity's fields from one provider per dependency. It keeps providers, not instances,
 * so every injectMembers call asks each provider again; whether that gives a shared or a fresh
 * object depends on the provider's scope.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    private final Provider<ErrorMessageManager> errorMessageManagerProvider;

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

    /**
     * Stores the fourteen providers as given, with no null check. A null provider only fails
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
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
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
    }

    /**
     * Only wraps the providers and resolves nothing. Arguments are positional, so keep their order
     * the same here, in the constructor and in the constructor call below.
     */
    public static MembersInjector<MainActivity> create(Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<ErrorMessageManager> errorMessageManagerProvider, Provider<UserPreferences> preferencesProvider,
            Provider<NetworkManager> networkManagerProvider, Provider<InputDeviceManager> inputDeviceManagerProvider,
            Provider<com.daltanor.cortex.overlay.FPSIndicator> fpsIndicatorProvider,
            Provider<CortexUserManager> userManagerProvider, Provider<ReviewManager> reviewManagerProvider,
            Provider<RewardManager> rewardManagerProvider, Provider<AppManager> appManagerProvider,
            Provider<FIAMManager> fiamManagerProvider, Provider<TapjoyManager> tapjoyManagerProvider,
            Provider<CortexTrackerManager> cortexTrackerManagerProvider,
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
        return new com.daltanor.cortex.ui.main.MainActivity_MembersInjector(analyticsManagerProvider,
                errorMessageManagerProvider, preferencesProvider, networkManagerProvider, inputDeviceManagerProvider,
                fpsIndicatorProvider, userManagerProvider, reviewManagerProvider, rewardManagerProvider,
                appManagerProvider, fiamManagerProvider, tapjoyManagerProvider, cortexTrackerManagerProvider,
                viewModelFactoryProvider);
    }

    /**
     * Each static inject method writes one MainActivity field and can be called without a
     * provider. The value is stored as passed, so a null argument leaves the field null.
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

    /**
     * Fields are written one at a time in this order. Each provider is asked just before its field
     * is set. If a get throws, the fields above it are already written and the ones below keep
     * their old values.
     */
    @Override
    public void injectMembers(MainActivity instance) {
        injectAnalyticsManager(instance, analyticsManagerProvider.get());
        injectErrorMessageManager(instance, errorMessageManagerProvider.get());
        injectPreferences(instance, preferencesProvider.get());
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
    }
}
