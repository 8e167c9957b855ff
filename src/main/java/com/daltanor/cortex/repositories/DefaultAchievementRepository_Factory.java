/*
 * Dagger factory that builds a DefaultAchievementRepository from eleven providers. They cover the
 * application, the user and analytics managers, the reward manager and rewards source, the alert
 * model, the achievement and ContentfulSource sources, the OOBECardManager, the achievement badge
 * manager and the rewarded video source. The constructor only records the providers. get resolves
 * all of them and passes the results to newInstance, which calls the repository constructor.
 * create is a static equivalent of the constructor, and newInstance can also be called directly
 * with ready dependencies, skipping providers entirely.
 */
package com.daltanor.cortex.repositories;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.db.AlertModel;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.OOBECardManager;
import com.daltanor.cortex.managers.RewardManager;
import com.daltanor.cortex.managers.RewardedVideoSource;
import com.daltanor.cortex.managers.badge.AchievementBadgeManager;
import com.daltanor.cortex.sources.AchievementSource;
import com.daltanor.cortex.sources.ContentfulSource;
import com.daltanor.cortex.sources.RewardsSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DefaultAchievementRepository_Factory implements Factory<DefaultAchievementRepository> {
    /**
     * Each field keeps a Provider, not an instance, so the dependency is obtained afresh on each
     * get. Whether the same object comes back each time depends on its binding.
     */
    private final Provider<CortexApplication> appProvider;
    private final Provider<CortexUserManager> userManagerProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<RewardManager> rewardManagerProvider;
    private final Provider<RewardsSource> rewardsSourceProvider;
    private final Provider<AlertModel> alertModelProvider;
    private final Provider<AchievementSource> achievementSourceProvider;
    private final Provider<ContentfulSource> contentfulSourceProvider;
    private final Provider<OOBECardManager> oobeCardManagerProvider;
    private final Provider<AchievementBadgeManager> achievementBadgeManagerProvider;
    /**
     * Although its name ends in Source, this type is imported from the managers package, while the
     * other sources here come from the sources package.
     */
    private final Provider<RewardedVideoSource> rewardedVideoSourceProvider;

    /**
     * Keeps the given providers as they are. Nothing is null-checked or resolved yet, so a null
     * provider fails only on the first get.
     */
    public DefaultAchievementRepository_Factory(final Provider<CortexApplication> appProvider,
            final Provider<CortexUserManager> userManagerProvider,
            final Provider<AnalyticsManager> analyticsManagerProvider,
            final Provider<RewardManager> rewardManagerProvider,
            final Provider<RewardsSource> rewardsSourceProvider,
            final Provider<AlertModel> alertModelProvider,
            final Provider<AchievementSource> achievementSourceProvider,
            final Provider<ContentfulSource> contentfulSourceProvider,
            final Provider<OOBECardManager> oobeCardManagerProvider,
            final Provider<AchievementBadgeManager> achievementBadgeManagerProvider,
            final Provider<RewardedVideoSource> rewardedVideoSourceProvider) {
        this.appProvider = appProvider;
        this.userManagerProvider = userManagerProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.rewardManagerProvider = rewardManagerProvider;
        this.rewardsSourceProvider = rewardsSourceProvider;
        this.alertModelProvider = alertModelProvider;
        this.achievementSourceProvider = achievementSourceProvider;
        this.contentfulSourceProvider = contentfulSourceProvider;
        this.oobeCardManagerProvider = oobeCardManagerProvider;
        this.achievementBadgeManagerProvider = achievementBadgeManagerProvider;
        this.rewardedVideoSourceProvider = rewardedVideoSourceProvider;
    }

    /**
     * Returns a new factory over the same eleven providers, exactly as calling the constructor
     * would.
     */
    public static DefaultAchievementRepository_Factory create(final Provider<CortexApplication> appProvider,
            final Provider<CortexUserManager> userManagerProvider,
            final Provider<AnalyticsManager> analyticsManagerProvider,
            final Provider<RewardManager> rewardManagerProvider,
            final Provider<RewardsSource> rewardsSourceProvider,
            final Provider<AlertModel> alertModelProvider,
            final Provider<AchievementSource> achievementSourceProvider,
            final Provider<ContentfulSource> contentfulSourceProvider,
            final Provider<OOBECardManager> oobeCardManagerProvider,
            final Provider<AchievementBadgeManager> achievementBadgeManagerProvider,
            final Provider<RewardedVideoSource> rewardedVideoSourceProvider) {
        return new DefaultAchievementRepository_Factory(appProvider, userManagerProvider,
                                                        analyticsManagerProvider,
                                                        rewardManagerProvider, rewardsSourceProvider,
                                                        alertModelProvider,
                                                        achievementSourceProvider,
                                                        contentfulSourceProvider,
                                                        oobeCardManagerProvider,
                                                        achievementBadgeManagerProvider,
                                                        rewardedVideoSourceProvider);
    }

    /**
     * Forwards the eleven arguments by position to the repository constructor. Every parameter
     * type differs, so swapping two arguments fails to compile rather than wiring the wrong
     * object. Adding, removing or reordering a constructor parameter still means editing this
     * call, get, the fields, the constructor and create together, keeping one order throughout.
     */
    public static DefaultAchievementRepository newInstance(final CortexApplication app,
            final CortexUserManager userManager, final AnalyticsManager analyticsManager,
            final RewardManager rewardManager, final RewardsSource rewardsSource,
            final AlertModel alertModel, final AchievementSource achievementSource,
            final ContentfulSource contentfulSource, final OOBECardManager oobeCardManager,
            final AchievementBadgeManager achievementBadgeManager,
            final RewardedVideoSource rewardedVideoSource) {
        return new DefaultAchievementRepository(app, userManager, analyticsManager, rewardManager,
                                                rewardsSource, alertModel, achievementSource,
                                                contentfulSource, oobeCardManager,
                                                achievementBadgeManager, rewardedVideoSource);
    }

    @Override
    public DefaultAchievementRepository get() {
        // Resolves every provider once per call, in parameter order, and hands the results to
        // newInstance, so each get yields a new DefaultAchievementRepository. If any provider
        // throws, the exception propagates and no repository is built.
        return newInstance(this.appProvider.get(), this.userManagerProvider.get(),
                           this.analyticsManagerProvider.get(), this.rewardManagerProvider.get(),
                           this.rewardsSourceProvider.get(), this.alertModelProvider.get(),
                           this.achievementSourceProvider.get(), this.contentfulSourceProvider.get(),
                           this.oobeCardManagerProvider.get(),
                           this.achievementBadgeManagerProvider.get(),
                           this.rewardedVideoSourceProvider.get());
    }
}
