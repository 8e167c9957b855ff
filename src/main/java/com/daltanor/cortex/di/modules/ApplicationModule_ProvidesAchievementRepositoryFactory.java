/*
 * Implements a Dagger Factory that produces an AchievementRepository. It pulls one value from each
 * of eleven injected Providers and hands them, with the ApplicationModule instance, to
 * ApplicationModule.providesAchievementRepository. The providers are wired in by the constructor
 * or the static create method. get() then resolves them and calls the static helper, which rejects
 * a null result from the module. Nothing is cached, so each get() call asks every provider again
 * and builds a new DefaultAchievementRepository.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.db.AlertModel;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.OOBECardManager;
import com.daltanor.cortex.managers.RewardManager;
import com.daltanor.cortex.managers.RewardedVideoSource;
import com.daltanor.cortex.managers.badge.AchievementBadgeManager;
import com.daltanor.cortex.repositories.AchievementRepository;
import com.daltanor.cortex.sources.AchievementSource;
import com.daltanor.cortex.sources.ContentfulSource;
import com.daltanor.cortex.sources.RewardsSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesAchievementRepositoryFactory implements Factory<AchievementRepository> {
    /**
     * The module whose providesAchievementRepository method does the actual construction; the
     * field is final, so it is fixed at construction.
     */
    private final ApplicationModule module;

    /**
     * Each Provider field matches one parameter of the module method and is resolved only when
     * get() runs, not when this factory is built.
     */
    private final Provider<CortexApplication> appProvider;

    private final Provider<CortexUserManager> userManagerProvider;

    private final Provider<AnalyticsManager> analyticsManagerProvider;

    private final Provider<RewardManager> rewardManagerProvider;

    private final Provider<RewardsSource> rewardsSourceProvider;

    private final Provider<AchievementSource> achievementSourceProvider;

    private final Provider<ContentfulSource> contentfulSourceProvider;

    private final Provider<OOBECardManager> oobeCardManagerProvider;

    private final Provider<AchievementBadgeManager> achievementBadgeManagerProvider;

    private final Provider<RewardedVideoSource> rewardedVideoSourceProvider;

    private final Provider<AlertModel> alertModelProvider;

    /**
     * Only assigns fields and calls no provider, so building the factory creates none of the
     * dependency objects.
     */
    public ApplicationModule_ProvidesAchievementRepositoryFactory(ApplicationModule module,
                                                                  Provider<CortexApplication> appProvider,
                                                                  Provider<CortexUserManager> userManagerProvider,
                                                                  Provider<AnalyticsManager> analyticsManagerProvider,
                                                                  Provider<RewardManager> rewardManagerProvider,
                                                                  Provider<RewardsSource> rewardsSourceProvider,
                                                                  Provider<AchievementSource> achievementSourceProvider,
                                                                  Provider<ContentfulSource> contentfulSourceProvider,
                                                                  Provider<OOBECardManager> oobeCardManagerProvider,
                                                                  Provider<AchievementBadgeManager> achievementBadgeManagerProvider,
                                                                  Provider<RewardedVideoSource> rewardedVideoSourceProvider,
                                                                  Provider<AlertModel> alertModelProvider) {
        this.module = module;
        this.appProvider = appProvider;
        this.userManagerProvider = userManagerProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.rewardManagerProvider = rewardManagerProvider;
        this.rewardsSourceProvider = rewardsSourceProvider;
        this.achievementSourceProvider = achievementSourceProvider;
        this.contentfulSourceProvider = contentfulSourceProvider;
        this.oobeCardManagerProvider = oobeCardManagerProvider;
        this.achievementBadgeManagerProvider = achievementBadgeManagerProvider;
        this.rewardedVideoSourceProvider = rewardedVideoSourceProvider;
        this.alertModelProvider = alertModelProvider;
    }

    @Override
    public AchievementRepository get() {
        // Providers are resolved left to right in the module method's parameter order, so
        // appProvider is asked first and alertModelProvider last. alertModel travels last through
        // the static helper and only moves to sixth place inside the module's constructor call.
        return providesAchievementRepository(module, appProvider.get(), userManagerProvider.get(), analyticsManagerProvider.get(), rewardManagerProvider.get(), rewardsSourceProvider.get(), achievementSourceProvider.get(), contentfulSourceProvider.get(), oobeCardManagerProvider.get(), achievementBadgeManagerProvider.get(), rewardedVideoSourceProvider.get(), alertModelProvider.get());
    }

    /**
     * Static equivalent of the constructor, taking the same arguments in the same order.
     */
    public static ApplicationModule_ProvidesAchievementRepositoryFactory create(ApplicationModule module, Provider<CortexApplication> appProvider, Provider<CortexUserManager> userManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<RewardManager> rewardManagerProvider, Provider<RewardsSource> rewardsSourceProvider, Provider<AchievementSource> achievementSourceProvider, Provider<ContentfulSource> contentfulSourceProvider, Provider<OOBECardManager> oobeCardManagerProvider, Provider<AchievementBadgeManager> achievementBadgeManagerProvider, Provider<RewardedVideoSource> rewardedVideoSourceProvider, Provider<AlertModel> alertModelProvider) {
        return new ApplicationModule_ProvidesAchievementRepositoryFactory(module, appProvider, userManagerProvider, analyticsManagerProvider, rewardManagerProvider, rewardsSourceProvider, achievementSourceProvider, contentfulSourceProvider, oobeCardManagerProvider, achievementBadgeManagerProvider, rewardedVideoSourceProvider, alertModelProvider);
    }

    /**
     * Lets callers that already hold resolved values skip the providers and still get the null
     * check.
     */
    public static AchievementRepository providesAchievementRepository(ApplicationModule instance, CortexApplication app, CortexUserManager userManager, AnalyticsManager analyticsManager, RewardManager rewardManager, RewardsSource rewardsSource, AchievementSource achievementSource, ContentfulSource contentfulSource, OOBECardManager oobeCardManager, AchievementBadgeManager achievementBadgeManager, RewardedVideoSource rewardedVideoSource, AlertModel alertModel) {
        // Preconditions.checkNotNull throws a NullPointerException with this message if the module
        // returns null, so a consumer never receives a null repository from this factory.
        return Preconditions.checkNotNull(instance.providesAchievementRepository(app, userManager, analyticsManager, rewardManager, rewardsSource, achievementSource, contentfulSource, oobeCardManager, achievementBadgeManager, rewardedVideoSource, alertModel), "Cannot return null from a non-@Nullable @Provides method");
    }
}
