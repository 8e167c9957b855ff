/*
 * Dagger factory that builds a new DailyLootBonusViewModel on each get call from five providers:
 * an EventBus, a RewardedVideoRepository, a ContentfulContent, a RemoteConfigRepository and a
 * Gson. Their values are passed to the constructor in that order. create only wraps the providers,
 * while newInstance builds from ready objects without providers.
 */
package com.daltanor.cortex.ui.achieve;

import com.google.gson.Gson;

import ads.EventBus;

import achievement.ContentfulContent;
import achievement.RemoteConfigRepository;
import achievement.RewardedVideoRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DailyLootBonusViewModelFactory implements Factory<DailyLootBonusViewModel> {
    /**
     * The provider order here matches the constructor's argument order, which get and newInstance
     * both rely on.
     */
    private final Provider<EventBus> lootBonusRepository;
    private final Provider<RewardedVideoRepository> bonusTimer;
    private final Provider<ContentfulContent> rewardStore;
    private final Provider<RemoteConfigRepository> achievementStore;
    private final Provider<Gson> gson;

    public DailyLootBonusViewModelFactory(Provider<EventBus> lootBonusRepository, Provider<RewardedVideoRepository> bonusTimer, Provider<ContentfulContent> rewardStore, Provider<RemoteConfigRepository> achievementStore, Provider<Gson> gson) {
        this.lootBonusRepository = lootBonusRepository;
        this.bonusTimer = bonusTimer;
        this.rewardStore = rewardStore;
        this.achievementStore = achievementStore;
        this.gson = gson;
    }

    @Override
    public DailyLootBonusViewModel get() {
        // Each provider is queried once per call, in constructor order, so a provider that throws
        // stops the view model from being built.
        return DailyLootBonusViewModelFactory.newInstance(this.lootBonusRepository.get(), this.bonusTimer.get(), this.rewardStore.get(), this.achievementStore.get(), this.gson.get());
    }

    public static DailyLootBonusViewModelFactory create(Provider<EventBus> lootBonusRepository, Provider<RewardedVideoRepository> bonusTimer, Provider<ContentfulContent> rewardStore, Provider<RemoteConfigRepository> achievementStore, Provider<Gson> gson) {
        return new DailyLootBonusViewModelFactory(lootBonusRepository, bonusTimer, rewardStore, achievementStore, gson);
    }

    public static DailyLootBonusViewModel newInstance(EventBus lootBonusRepository, RewardedVideoRepository bonusTimer, ContentfulContent rewardStore, RemoteConfigRepository achievementStore, Gson gson) {
        return new DailyLootBonusViewModel(lootBonusRepository, bonusTimer, rewardStore, achievementStore, gson);
    }
}
