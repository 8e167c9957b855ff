/*
 * Supplies SilverCatalogDetailViewModel instances for Dagger by holding one Provider per
 * constructor dependency and resolving all six each time get is called. create builds the factory
 * from the providers, newInstance calls the constructor directly with values already resolved, and
 * get joins the two. Because get asks the providers afresh on every call, whether instances share
 * a dependency depends on how each provider was bound, not on this class.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import com.google.gson.Gson;
import com.daltanor.cortex.analytics.AnalyticsManager;
import app.config.GoldEnvironment;
import com.daltanor.cortex.managers.RewardManager;
import com.daltanor.cortex.repositories.RemoteConfigRepository;
import com.daltanor.cortex.repositories.WalletRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SilverCatalogDetailViewModel_Factory implements Factory<SilverCatalogDetailViewModel> {
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<GoldEnvironment> razerGoldEnvironmentProvider;
    private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;
    private final Provider<RewardManager> rewardManagerProvider;
    private final Provider<WalletRepository> walletRepositoryProvider;

    /**
     * The fields are declared alphabetically, but this parameter order matches the view model's
     * constructor, so callers must pass the providers in this order.
     */
    public SilverCatalogDetailViewModel_Factory(Provider<RewardManager> rewardManagerProvider, Provider<Gson> gsonProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<WalletRepository> walletRepositoryProvider, Provider<RemoteConfigRepository> remoteConfigRepositoryProvider, Provider<GoldEnvironment> razerGoldEnvironmentProvider) {
        this.rewardManagerProvider = rewardManagerProvider;
        this.gsonProvider = gsonProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.walletRepositoryProvider = walletRepositoryProvider;
        this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
        this.razerGoldEnvironmentProvider = razerGoldEnvironmentProvider;
    }

    public static SilverCatalogDetailViewModel_Factory create(Provider<RewardManager> rewardManagerProvider, Provider<Gson> gsonProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<WalletRepository> walletRepositoryProvider, Provider<RemoteConfigRepository> remoteConfigRepositoryProvider, Provider<GoldEnvironment> razerGoldEnvironmentProvider) {
        return new SilverCatalogDetailViewModel_Factory(rewardManagerProvider, gsonProvider, analyticsManagerProvider, walletRepositoryProvider, remoteConfigRepositoryProvider, razerGoldEnvironmentProvider);
    }

    /**
     * Skips the providers entirely, for callers that already hold the resolved dependencies.
     */
    public static SilverCatalogDetailViewModel newInstance(RewardManager rewardManager, Gson gson, AnalyticsManager analyticsManager, WalletRepository walletRepository, RemoteConfigRepository remoteConfigRepository, GoldEnvironment razerGoldEnvironment) {
        return new SilverCatalogDetailViewModel(rewardManager, gson, analyticsManager, walletRepository, remoteConfigRepository, razerGoldEnvironment);
    }

    @Override
    public SilverCatalogDetailViewModel get() {
        // Each provider is resolved once per call, left to right in constructor-argument order.
        return newInstance(this.rewardManagerProvider.get(), this.gsonProvider.get(), this.analyticsManagerProvider.get(), this.walletRepositoryProvider.get(), this.remoteConfigRepositoryProvider.get(), this.razerGoldEnvironmentProvider.get());
    }
}
