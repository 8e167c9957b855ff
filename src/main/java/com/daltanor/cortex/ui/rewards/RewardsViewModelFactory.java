package com.daltanor.cortex.ui.rewards;

import achievement.LeaderboardRepository;
import achievement.SilverCatalogCache;

import ads.ErrorMessageMapper;

import com.daltanor.cortex.analytics.AnalyticsManager;

import factory.Factory;

import provider.Provider2;

/**
 * Builds RewardsViewModel from four providers. Every get call queries each provider again and
 * returns a new view model.
 */
public final class RewardsViewModelFactory implements Factory<RewardsViewModel> {
    private final Provider2<LeaderboardRepository> leaderboardRepositoryProvider;
    private final Provider2<SilverCatalogCache> silverCatalogCacheProvider;
    private final Provider2<ErrorMessageMapper> errorMessageMapperProvider;
    private final Provider2<AnalyticsManager> analyticsManagerProvider;

    public RewardsViewModelFactory(Provider2<LeaderboardRepository> leaderboardRepositoryProvider, Provider2<SilverCatalogCache> silverCatalogCacheProvider, Provider2<ErrorMessageMapper> errorMessageMapperProvider, Provider2<AnalyticsManager> analyticsManagerProvider) {
        this.leaderboardRepositoryProvider = leaderboardRepositoryProvider;
        this.silverCatalogCacheProvider = silverCatalogCacheProvider;
        this.errorMessageMapperProvider = errorMessageMapperProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    /**
     * Static wrapper around the constructor. The providers are stored as given, with no null
     * checks.
     */
    public static RewardsViewModelFactory create(Provider2<LeaderboardRepository> leaderboardRepositoryProvider, Provider2<SilverCatalogCache> silverCatalogCacheProvider, Provider2<ErrorMessageMapper> errorMessageMapperProvider, Provider2<AnalyticsManager> analyticsManagerProvider) {
        return new RewardsViewModelFactory(leaderboardRepositoryProvider, silverCatalogCacheProvider, errorMessageMapperProvider, analyticsManagerProvider);
    }

    /**
     * The argument order must match the RewardsViewModel constructor.
     */
    public static RewardsViewModel newInstance(LeaderboardRepository leaderboardRepository, SilverCatalogCache silverCatalogCache, ErrorMessageMapper errorMessageMapper, AnalyticsManager analyticsManager) {
        return new RewardsViewModel(leaderboardRepository, silverCatalogCache, errorMessageMapper, analyticsManager);
    }

    @Override
    public RewardsViewModel get() {
        // Providers are read in constructor order. If one throws, no view model is created.
        return newInstance(this.leaderboardRepositoryProvider.get(), this.silverCatalogCacheProvider.get(), this.errorMessageMapperProvider.get(), this.analyticsManagerProvider.get());
    }
}
