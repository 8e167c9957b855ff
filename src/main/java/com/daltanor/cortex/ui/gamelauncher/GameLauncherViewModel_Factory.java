/*
 * Builds GameLauncherViewModel instances for Dagger from eight dependency providers. The
 * constructor and create only store the providers; nothing is resolved until get asks each
 * provider for its value. get then hands the eight results to newInstance, which calls the view
 * model constructor. All three entry points take their arguments in the same order, the order the
 * view model constructor expects, even though the fields are declared in another order. Each get
 * call builds a new view model.
 */
package com.daltanor.cortex.ui.gamelauncher;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.managers.CortexUserManager;
import ads.AdvertisingIdProvider;
import com.daltanor.cortex.repositories.PackageAppRepository;
import com.daltanor.cortex.repositories.WalletRepository;
import app.config3.CampaignRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * dagger.internal.Factory extends javax.inject.Provider, so this factory can be used wherever a
 * Provider of the view model is expected.
 */
public final class GameLauncherViewModel_Factory implements Factory<GameLauncherViewModel> {
    private final Provider<CortexApplication> applicationProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<CortexPreferences> preferencesProvider;
    private final Provider<PackageAppRepository> packageAppRepositoryProvider;
    /**
     * Supplies the CampaignRepository, which is passed fourth to the view model.
     */
    private final Provider<CampaignRepository> publishedLayoutSourceProvider;
    private final Provider<CortexUserManager> userManagerProvider;
    private final Provider<AdvertisingIdProvider> advertisingIdProvider;
    private final Provider<WalletRepository> walletRepositoryProvider;

    /**
     * Keeps the providers without calling them, so building the factory creates none of the
     * dependencies.
     */
    public GameLauncherViewModel_Factory(Provider<CortexApplication> applicationProvider,
            Provider<CortexUserManager> userManagerProvider,
            Provider<PackageAppRepository> packageAppRepositoryProvider,
            Provider<CampaignRepository> publishedLayoutSourceProvider,
            Provider<AdvertisingIdProvider> advertisingIdProvider,
            Provider<CortexPreferences> preferencesProvider,
            Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<WalletRepository> walletRepositoryProvider) {
        this.applicationProvider = applicationProvider;
        this.userManagerProvider = userManagerProvider;
        this.packageAppRepositoryProvider = packageAppRepositoryProvider;
        this.publishedLayoutSourceProvider = publishedLayoutSourceProvider;
        this.advertisingIdProvider = advertisingIdProvider;
        this.preferencesProvider = preferencesProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.walletRepositoryProvider = walletRepositoryProvider;
    }

    @Override // Provider
    public GameLauncherViewModel get() {
        // Arguments are evaluated left to right, so the providers are called in parameter order;
        // whether each returns a fresh or a shared object depends on how it is bound, and a
        // provider that throws stops the view model from being built.
        return newInstance(this.applicationProvider.get(), this.userManagerProvider.get(),
                this.packageAppRepositoryProvider.get(), this.publishedLayoutSourceProvider.get(),
                this.advertisingIdProvider.get(), this.preferencesProvider.get(),
                this.analyticsManagerProvider.get(), this.walletRepositoryProvider.get());
    }

    /**
     * Static counterpart of the constructor, taking the providers in the same order.
     */
    public static GameLauncherViewModel_Factory create(
            Provider<CortexApplication> applicationProvider,
            Provider<CortexUserManager> userManagerProvider,
            Provider<PackageAppRepository> packageAppRepositoryProvider,
            Provider<CampaignRepository> publishedLayoutSourceProvider,
            Provider<AdvertisingIdProvider> advertisingIdProvider,
            Provider<CortexPreferences> preferencesProvider,
            Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<WalletRepository> walletRepositoryProvider) {
        return new GameLauncherViewModel_Factory(applicationProvider, userManagerProvider,
                packageAppRepositoryProvider, publishedLayoutSourceProvider,
                advertisingIdProvider, preferencesProvider, analyticsManagerProvider,
                walletRepositoryProvider);
    }

    /**
     * Creates the view model straight from ready instances, skipping the providers; get relies on
     * it, so both paths build the object the same way.
     */
    public static GameLauncherViewModel newInstance(CortexApplication application,
            CortexUserManager userManager, PackageAppRepository packageAppRepository,
            CampaignRepository publishedLayoutSource, AdvertisingIdProvider advertisingIdProvider,
            CortexPreferences preferences, AnalyticsManager analyticsManager,
            WalletRepository walletRepository) {
        return new GameLauncherViewModel(application, userManager, packageAppRepository,
                publishedLayoutSource, advertisingIdProvider, preferences, analyticsManager,
                walletRepository);
    }
}
