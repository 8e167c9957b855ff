/*
 * Builds DailyLootBonusViewModel instances from five providers: RewardManager,
 * RewardedVideoRepository, ContentfulContent, RemoteConfigRepository and Gson. get() reads one
 * value from each provider and passes them to newInstance, which calls the view model constructor.
 * Every get() call therefore yields a new view model. The static create method builds the factory
 * itself.
 */
package com.daltanor.cortex.ui.achieve;

import com.google.gson.Gson;
import com.daltanor.cortex.managers.RewardManager;
import achievement.ContentfulContent;
import achievement.RemoteConfigRepository;
import achievement.RewardedVideoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DailyLootBonusViewModel_Factory implements Factory<DailyLootBonusViewModel> {
    /**
     * The fields are declared alphabetically, while the constructor and create take them in the
     * view model's parameter order.
     */
    private final Provider<ContentfulContent> assetsRepositoryProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<RemoteConfigRepository> remoteConfigRepositoryProvider;
    private final Provider<RewardManager> rewardManagerProvider;
    private final Provider<RewardedVideoRepository> rewardedVideoRepositoryProvider;

    public DailyLootBonusViewModel_Factory(Provider<RewardManager> rewardManagerProvider, Provider<RewardedVideoRepository> rewardedVideoRepositoryProvider, Provider<ContentfulContent> assetsRepositoryProvider, Provider<RemoteConfigRepository> remoteConfigRepositoryProvider, Provider<Gson> gsonProvider) {
        this.rewardManagerProvider = rewardManagerProvider;
        this.rewardedVideoRepositoryProvider = rewardedVideoRepositoryProvider;
        this.assetsRepositoryProvider = assetsRepositoryProvider;
        this.remoteConfigRepositoryProvider = remoteConfigRepositoryProvider;
        this.gsonProvider = gsonProvider;
    }

    /**
     * The argument order must stay RewardManager, RewardedVideoRepository, ContentfulContent,
     * RemoteConfigRepository, Gson, matching the constructor call in newInstance.
     */
    public static DailyLootBonusViewModel_Factory create(Provider<RewardManager> rewardManagerProvider, Provider<RewardedVideoRepository> rewardedVideoRepositoryProvider, Provider<ContentfulContent> assetsRepositoryProvider, Provider<RemoteConfigRepository> remoteConfigRepositoryProvider, Provider<Gson> gsonProvider) {
        return new DailyLootBonusViewModel_Factory(rewardManagerProvider, rewardedVideoRepositoryProvider, assetsRepositoryProvider, remoteConfigRepositoryProvider, gsonProvider);
    }

    /**
     * Can be called without any providers when the caller already holds all five dependencies; the
     * arguments go to the constructor in the same order.
     */
    public static DailyLootBonusViewModel newInstance(RewardManager rewardManager, RewardedVideoRepository rewardedVideoRepository, ContentfulContent assetsRepository, RemoteConfigRepository remoteConfigRepository, Gson gson) {
        return new DailyLootBonusViewModel(rewardManager, rewardedVideoRepository, assetsRepository, remoteConfigRepository, gson);
    }

    @Override
    public DailyLootBonusViewModel get() {
        // Each call makes five provider lookups, one per dependency, in constructor order, and
        // then builds a new view model from the results.
        return newInstance(this.rewardManagerProvider.get(), this.rewardedVideoRepositoryProvider.get(), this.assetsRepositoryProvider.get(), this.remoteConfigRepositoryProvider.get(), this.gsonProvider.get());
    }
}
