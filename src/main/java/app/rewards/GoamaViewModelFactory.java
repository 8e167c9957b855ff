package app.rewards;

import com.daltanor.cortex.analytics.AnalyticsManager;
import app.config3.RemoteConfigSource;
import app.config3.UserRepository;
import app.di.factory.UserPreferences;

import ads.BillingManager;
import ads.CortexUserManager;
import ads.ErrorMessageMapper;
import ads.EventBus;
import ads.GoamaLauncher;
import ads.NetworkMonitor;

import achievement.SilverWalletManager;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.ui.goama.GoamaViewModel;

import wc.e_2;

/**
 * Holds one provider per view-model dependency. Each get() builds a new view model and resolves
 * every provider again.
 */
public final class GoamaViewModelFactory implements e_2<GoamaViewModel> {
    private final qe.a_2<CortexApplication> app;
    private final qe.a_2<AnalyticsManager> analyticsManager;
    private final qe.a_2<BillingManager> billingManager;
    private final qe.a_2<CortexUserManager> cortexUserManager;
    private final qe.a_2<ErrorMessageMapper> errorMessageMapper;
    private final qe.a_2<EventBus> eventBus;
    private final qe.a_2<Gson> gson;
    private final qe.a_2<GoamaLauncher> goamaLauncher;
    private final qe.a_2<NetworkMonitor> networkManager;
    private final qe.a_2<RemoteConfigSource> remoteConfigSource;
    private final qe.a_2<SilverWalletManager> silverWalletManager;
    private final qe.a_2<UserPreferences> userPreferences;
    private final qe.a_2<UserRepository> userRepository;

    /**
     * Parameter order differs from field order. create() and newInstance() follow this same order,
     * so reordering a parameter means changing all three.
     */
    public GoamaViewModelFactory(qe.a_2<CortexApplication> appProvider, qe.a_2<NetworkMonitor> networkManagerProvider, qe.a_2<CortexUserManager> cortexUserManagerProvider, qe.a_2<BillingManager> billingManagerProvider, qe.a_2<SilverWalletManager> silverWalletManagerProvider, qe.a_2<EventBus> eventBusProvider, qe.a_2<Gson> gsonProvider, qe.a_2<AnalyticsManager> analyticsManagerProvider, qe.a_2<ErrorMessageMapper> errorMessageMapperProvider, qe.a_2<GoamaLauncher> goamaLauncherProvider, qe.a_2<UserPreferences> userPreferencesProvider, qe.a_2<UserRepository> userRepositoryProvider, qe.a_2<RemoteConfigSource> remoteConfigSourceProvider) {
        this.app = appProvider;
        this.networkManager = networkManagerProvider;
        this.cortexUserManager = cortexUserManagerProvider;
        this.billingManager = billingManagerProvider;
        this.silverWalletManager = silverWalletManagerProvider;
        this.eventBus = eventBusProvider;
        this.gson = gsonProvider;
        this.analyticsManager = analyticsManagerProvider;
        this.errorMessageMapper = errorMessageMapperProvider;
        this.goamaLauncher = goamaLauncherProvider;
        this.userPreferences = userPreferencesProvider;
        this.userRepository = userRepositoryProvider;
        this.remoteConfigSource = remoteConfigSourceProvider;
    }

    /**
     * Static creator equivalent to calling the constructor.
     */
    public static GoamaViewModelFactory create(qe.a_2<CortexApplication> appProvider, qe.a_2<NetworkMonitor> networkManagerProvider, qe.a_2<CortexUserManager> cortexUserManagerProvider, qe.a_2<BillingManager> billingManagerProvider, qe.a_2<SilverWalletManager> silverWalletManagerProvider, qe.a_2<EventBus> eventBusProvider, qe.a_2<Gson> gsonProvider, qe.a_2<AnalyticsManager> analyticsManagerProvider, qe.a_2<ErrorMessageMapper> errorMessageMapperProvider, qe.a_2<GoamaLauncher> goamaLauncherProvider, qe.a_2<UserPreferences> userPreferencesProvider, qe.a_2<UserRepository> userRepositoryProvider, qe.a_2<RemoteConfigSource> remoteConfigSourceProvider) {
        return new GoamaViewModelFactory(appProvider, networkManagerProvider, cortexUserManagerProvider, billingManagerProvider, silverWalletManagerProvider, eventBusProvider, gsonProvider, analyticsManagerProvider, errorMessageMapperProvider, goamaLauncherProvider, userPreferencesProvider, userRepositoryProvider, remoteConfigSourceProvider);
    }

    /**
     * Builds from already-resolved instances, bypassing the providers. Argument order must match
     * the view model constructor.
     */
    public static GoamaViewModel newInstance(CortexApplication cortexApplication, NetworkMonitor networkManager, CortexUserManager cortexUserManager, BillingManager billingManager, SilverWalletManager silverWalletManager, EventBus eventBus, Gson gson, AnalyticsManager analyticsManager, ErrorMessageMapper errorMessageMapper, GoamaLauncher goamaLauncher, UserPreferences userPreferences, UserRepository userRepository, RemoteConfigSource remoteConfigSource) {
        return new GoamaViewModel(cortexApplication, networkManager, cortexUserManager, billingManager, silverWalletManager, eventBus, gson, analyticsManager, errorMessageMapper, goamaLauncher, userPreferences, userRepository, remoteConfigSource);
    }

    @Override
    public GoamaViewModel get() {
        // Providers are resolved in constructor order, app first. Whether each returns a shared or
        // a fresh object depends on that provider.
        return newInstance(this.app.get(), this.networkManager.get(), this.cortexUserManager.get(), this.billingManager.get(), this.silverWalletManager.get(), this.eventBus.get(), this.gson.get(), this.analyticsManager.get(), this.errorMessageMapper.get(), this.goamaLauncher.get(), this.userPreferences.get(), this.userRepository.get(), this.remoteConfigSource.get());
    }
}
