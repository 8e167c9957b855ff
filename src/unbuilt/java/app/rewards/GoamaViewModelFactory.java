/*
 * Dagger factory that builds a GoamaViewModel from thirteen injected providers. The providers are
 * stored at construction and nothing is resolved until get runs. Each get call asks every provider
 * for a value and passes the results to newInstance, which constructs a new view model. The
 * constructor and create take the same arguments in the same order, and newInstance takes the
 * resolved values in that order too. Adding a dependency therefore means changing the constructor,
 * create and newInstance together with the call in get.
 */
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

import dagger.internal.Factory;

public final class GoamaViewModelFactory implements Factory<GoamaViewModel> {
    /**
     * The fields are declared in a different order from the constructor parameters. Each is
     * assigned by name, so the declaration order has no effect.
     */
    private final javax.inject.Provider<CortexApplication> app;
    private final javax.inject.Provider<AnalyticsManager> analyticsManager;
    private final javax.inject.Provider<BillingManager> billingManager;
    private final javax.inject.Provider<CortexUserManager> cortexUserManager;
    private final javax.inject.Provider<ErrorMessageMapper> errorMessageMapper;
    private final javax.inject.Provider<EventBus> eventBus;
    private final javax.inject.Provider<Gson> gson;
    private final javax.inject.Provider<GoamaLauncher> goamaLauncher;
    /**
     * Holds the NetworkMonitor provider under the name networkManager, which the constructor and
     * get both use.
     */
    private final javax.inject.Provider<NetworkMonitor> networkManager;
    private final javax.inject.Provider<RemoteConfigSource> remoteConfigSource;
    private final javax.inject.Provider<SilverWalletManager> silverWalletManager;
    private final javax.inject.Provider<UserPreferences> userPreferences;
    private final javax.inject.Provider<UserRepository> userRepository;

    /**
     * Only stores the providers. No provider is called here, so building the factory creates no
     * dependency.
     */
    public GoamaViewModelFactory(javax.inject.Provider<CortexApplication> appProvider, javax.inject.Provider<NetworkMonitor> networkManagerProvider, javax.inject.Provider<CortexUserManager> cortexUserManagerProvider, javax.inject.Provider<BillingManager> billingManagerProvider, javax.inject.Provider<SilverWalletManager> silverWalletManagerProvider, javax.inject.Provider<EventBus> eventBusProvider, javax.inject.Provider<Gson> gsonProvider, javax.inject.Provider<AnalyticsManager> analyticsManagerProvider, javax.inject.Provider<ErrorMessageMapper> errorMessageMapperProvider, javax.inject.Provider<GoamaLauncher> goamaLauncherProvider, javax.inject.Provider<UserPreferences> userPreferencesProvider, javax.inject.Provider<UserRepository> userRepositoryProvider, javax.inject.Provider<RemoteConfigSource> remoteConfigSourceProvider) {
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
     * Static entry point that passes its arguments unchanged to the constructor, in the same
     * order.
     */
    public static GoamaViewModelFactory create(javax.inject.Provider<CortexApplication> appProvider, javax.inject.Provider<NetworkMonitor> networkManagerProvider, javax.inject.Provider<CortexUserManager> cortexUserManagerProvider, javax.inject.Provider<BillingManager> billingManagerProvider, javax.inject.Provider<SilverWalletManager> silverWalletManagerProvider, javax.inject.Provider<EventBus> eventBusProvider, javax.inject.Provider<Gson> gsonProvider, javax.inject.Provider<AnalyticsManager> analyticsManagerProvider, javax.inject.Provider<ErrorMessageMapper> errorMessageMapperProvider, javax.inject.Provider<GoamaLauncher> goamaLauncherProvider, javax.inject.Provider<UserPreferences> userPreferencesProvider, javax.inject.Provider<UserRepository> userRepositoryProvider, javax.inject.Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        return new GoamaViewModelFactory(appProvider, networkManagerProvider, cortexUserManagerProvider, billingManagerProvider, silverWalletManagerProvider, eventBusProvider, gsonProvider, analyticsManagerProvider, errorMessageMapperProvider, goamaLauncherProvider, userPreferencesProvider, userRepositoryProvider, remoteConfigSourceProvider);
    }

    /**
     * Builds the view model straight from resolved values, without providers. get uses it, and it
     * can also be called directly with hand-made dependencies.
     */
    public static GoamaViewModel newInstance(CortexApplication cortexApplication, NetworkMonitor networkManager, CortexUserManager cortexUserManager, BillingManager billingManager, SilverWalletManager silverWalletManager, EventBus eventBus, Gson gson, AnalyticsManager analyticsManager, ErrorMessageMapper errorMessageMapper, GoamaLauncher goamaLauncher, UserPreferences userPreferences, UserRepository userRepository, RemoteConfigSource remoteConfigSource) {
        return new GoamaViewModel(cortexApplication, networkManager, cortexUserManager, billingManager, silverWalletManager, eventBus, gson, analyticsManager, errorMessageMapper, goamaLauncher, userPreferences, userRepository, remoteConfigSource);
    }

    /**
     * Calls get on every provider each time. Whether dependencies are shared between view models
     * depends on how each provider is scoped, but the view model itself is new on every call. The
     * argument order must match newInstance; for example, networkManager comes second, right after
     * app.
     */
    @Override
    public GoamaViewModel get() {
        return newInstance(this.app.get(), this.networkManager.get(), this.cortexUserManager.get(), this.billingManager.get(), this.silverWalletManager.get(), this.eventBus.get(), this.gson.get(), this.analyticsManager.get(), this.errorMessageMapper.get(), this.goamaLauncher.get(), this.userPreferences.get(), this.userRepository.get(), this.remoteConfigSource.get());
    }
}
