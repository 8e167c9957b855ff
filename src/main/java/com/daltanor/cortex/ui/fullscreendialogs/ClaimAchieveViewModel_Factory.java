/*
 * Builds ClaimAchieveViewModel objects for Dagger from four providers, one for each constructor
 * parameter. The constructor and create only store the providers. Each get() asks every provider
 * for a value at call time and passes the results, in constructor order, to newInstance, which
 * calls the view model constructor. Whether a provider hands back a shared object or a new one is
 * decided by its binding, not by this class.
 */
package com.daltanor.cortex.ui.fullscreendialogs;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.repositories.AchievementRepository;
import achievement.LevelInfoChecker;
import ads.ErrorMessageMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClaimAchieveViewModel_Factory implements Factory<ClaimAchieveViewModel> {
    private final Provider<AchievementRepository> achievementRepositoryProvider;
    /**
     * The field is named levelInfoRepositoryProvider but holds a LevelInfoChecker provider; it
     * fills the second constructor argument, and the binding follows the type, not the field name.
     */
    private final Provider<LevelInfoChecker> levelInfoRepositoryProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<ErrorMessageMapper> errorMessageManagerProvider;

    public ClaimAchieveViewModel_Factory(
            Provider<AchievementRepository> achievementRepositoryProvider,
            Provider<LevelInfoChecker> levelInfoRepositoryProvider,
            Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<ErrorMessageMapper> errorMessageManagerProvider) {
        this.achievementRepositoryProvider = achievementRepositoryProvider;
        this.levelInfoRepositoryProvider = levelInfoRepositoryProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.errorMessageManagerProvider = errorMessageManagerProvider;
    }

    @Override
    public ClaimAchieveViewModel get() {
        // Every provider is called on each get(), so each call builds a new view model and nothing
        // is cached here; a provider that throws stops construction.
        return newInstance(achievementRepositoryProvider.get(), levelInfoRepositoryProvider.get(), analyticsManagerProvider.get(), errorMessageManagerProvider.get());
    }

    public static ClaimAchieveViewModel_Factory create(
            Provider<AchievementRepository> achievementRepositoryProvider,
            Provider<LevelInfoChecker> levelInfoRepositoryProvider,
            Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<ErrorMessageMapper> errorMessageManagerProvider) {
        return new ClaimAchieveViewModel_Factory(achievementRepositoryProvider, levelInfoRepositoryProvider, analyticsManagerProvider, errorMessageManagerProvider);
    }

    /**
     * Builds the view model from dependencies that are already resolved, skipping the providers;
     * get() also goes through here, so both paths construct it the same way.
     */
    public static ClaimAchieveViewModel newInstance(AchievementRepository achievementRepository, LevelInfoChecker levelInfoRepository, AnalyticsManager analyticsManager, ErrorMessageMapper errorMessageManager) {
        return new ClaimAchieveViewModel(achievementRepository, levelInfoRepository, analyticsManager, errorMessageManager);
    }
}
