/*
 * Builds GamerDnaDailyLootBonusViewModel for Dagger. It holds one Provider per constructor
 * dependency. On each get() it pulls a value from every provider and passes them to the view model
 * constructor in the same order. Whether those values are shared or new depends on how the
 * providers are bound.
 */
package com.daltanor.cortex.ui.dna.dailyloot;

import com.google.gson.Gson;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.repositories.AssetsRepository;
import com.daltanor.cortex.repositories.RemoteConfigRepository;
import com.daltanor.cortex.repositories.RewardedVideoRepository;
import com.daltanor.cortex.repositories.RewardsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GamerDnaDailyLootBonusViewModel_Factory implements Factory<GamerDnaDailyLootBonusViewModel> {
    private final Provider<AssetsRepository> assetsRepositoryProvider;
    private final Provider<ErrorMessageManager> errorMessageManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;
    private final Provider<RewardedVideoRepository> rewardedVideoRepositoryProvider;
    private final Provider<RewardsRepository> rewardsRepositoryProvider;

    /**
     * The parameter order (assets, rewarded video, rewards, error messages, Gson, remote config)
     * matches create, newInstance and the view model constructor, but not the field declaration
     * order. Keep these orders aligned when adding a dependency.
     */
    public GamerDnaDailyLootBonusViewModel_Factory(Provider<AssetsRepository> assetsRepositoryProvider2, Provider<RewardedVideoRepository> rewardedVideoRepositoryProvider2, Provider<RewardsRepository> rewardsRepositoryProvider2, Provider<ErrorMessageManager> errorMessageManagerProvider2, Provider<Gson> gsonProvider2, Provider<RemoteConfigRepository> remoteConfigRepositoryProvider2) {
        this.assetsRepositoryProvider = assetsRepositoryProvider2;
        this.rewardedVideoRepositoryProvider = rewardedVideoRepositoryProvider2;
        this.rewardsRepositoryProvider = rewardsRepositoryProvider2;
        this.errorMessageManagerProvider = errorMessageManagerProvider2;
        this.gsonProvider = gsonProvider2;
        this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider2;
    }

    @Override // javax.inject.Provider
    public GamerDnaDailyLootBonusViewModel get() {
        // Each call creates a new view model and queries each provider once, in constructor
        // argument order.
        return newInstance(this.assetsRepositoryProvider.get(), this.rewardedVideoRepositoryProvider.get(), this.rewardsRepositoryProvider.get(), this.errorMessageManagerProvider.get(), this.gsonProvider.get(), this.remoteConfigRepositoryProvider.get());
    }

    /**
     * Static entry point that wraps the providers in a new factory. Its argument order is the same
     * as the constructor's.
     */
    public static GamerDnaDailyLootBonusViewModel_Factory create(Provider<AssetsRepository> assetsRepositoryProvider2, Provider<RewardedVideoRepository> rewardedVideoRepositoryProvider2, Provider<RewardsRepository> rewardsRepositoryProvider2, Provider<ErrorMessageManager> errorMessageManagerProvider2, Provider<Gson> gsonProvider2, Provider<RemoteConfigRepository> remoteConfigRepositoryProvider2) {
        return new GamerDnaDailyLootBonusViewModel_Factory(assetsRepositoryProvider2, rewardedVideoRepositoryProvider2, rewardsRepositoryProvider2, errorMessageManagerProvider2, gsonProvider2, remoteConfigRepositoryProvider2);
    }

    /**
     * Skips the providers entirely. Besides being used by get(), it can be called directly with
     * ready-made instances.
     */
    public static GamerDnaDailyLootBonusViewModel newInstance(AssetsRepository assetsRepository, RewardedVideoRepository rewardedVideoRepository, RewardsRepository rewardsRepository, ErrorMessageManager errorMessageManager, Gson gson, RemoteConfigRepository remoteConfigRepository) {
        return new GamerDnaDailyLootBonusViewModel(assetsRepository, rewardedVideoRepository, rewardsRepository, errorMessageManager, gson, remoteConfigRepository);
    }
}
