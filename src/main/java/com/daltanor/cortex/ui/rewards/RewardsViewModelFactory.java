/*
 * Dagger factory that builds a RewardsViewModel from four providers. get asks each provider for a
 * value and passes the four to newInstance, which calls the constructor in a fixed argument order.
 * create is the static entry point that wraps the providers, and newInstance lets callers that
 * already hold the dependencies skip the providers.
 */
package com.daltanor.cortex.ui.rewards;

import achievement.LeaderboardRepository;
import achievement.SilverCatalogCache;

import ads.ErrorMessageMapper;

import com.daltanor.cortex.analytics.AnalyticsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RewardsViewModelFactory implements Factory<RewardsViewModel> {
    private final Provider<LeaderboardRepository> leaderboardRepositoryProvider;
    private final Provider<SilverCatalogCache> silverCatalogCacheProvider;
    private final Provider<ErrorMessageMapper> errorMessageMapperProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    /**
     * The providers are stored, not resolved, so nothing is requested until get is called.
     */
    public RewardsViewModelFactory(Provider<LeaderboardRepository> leaderboardRepositoryProvider, Provider<SilverCatalogCache> silverCatalogCacheProvider, Provider<ErrorMessageMapper> errorMessageMapperProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        this.leaderboardRepositoryProvider = leaderboardRepositoryProvider;
        this.silverCatalogCacheProvider = silverCatalogCacheProvider;
        this.errorMessageMapperProvider = errorMessageMapperProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    public static RewardsViewModelFactory create(Provider<LeaderboardRepository> leaderboardRepositoryProvider, Provider<SilverCatalogCache> silverCatalogCacheProvider, Provider<ErrorMessageMapper> errorMessageMapperProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        return new RewardsViewModelFactory(leaderboardRepositoryProvider, silverCatalogCacheProvider, errorMessageMapperProvider, analyticsManagerProvider);
    }

    /**
     * The argument order must match the RewardsViewModel constructor: repository, catalog cache,
     * error mapper, analytics.
     */
    public static RewardsViewModel newInstance(LeaderboardRepository leaderboardRepository, SilverCatalogCache silverCatalogCache, ErrorMessageMapper errorMessageMapper, AnalyticsManager analyticsManager) {
        return new RewardsViewModel(leaderboardRepository, silverCatalogCache, errorMessageMapper, analyticsManager);
    }

    /**
     * Each call builds a new RewardsViewModel; whether its dependencies are shared depends on how
     * the providers are scoped.
     */
    @Override
    public RewardsViewModel get() {
        return newInstance(this.leaderboardRepositoryProvider.get(), this.silverCatalogCacheProvider.get(), this.errorMessageMapperProvider.get(), this.analyticsManagerProvider.get());
    }
}
