/*
 * Dagger factory for RewardedVideoViewModel that keeps four providers, one per constructor
 * dependency. A call to get pulls one value from each provider and hands them to newInstance,
 * which calls the view model constructor with them in the same order. The static create and the
 * constructor are two ways to build the factory; neither calls any provider, so dependencies are
 * resolved only when get runs.
 */
package app.zenledor;

import com.daltanor.cortex.ui.main.RewardedVideoViewModel;

import ads.CortexUserManager;

import achievement.CosmeticRepository;
import achievement.RewardedVideoRepository;

import com.daltanor.cortex.analytics.AnalyticsManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RewardedVideoViewModelFactory implements
        Factory<RewardedVideoViewModel> {
    private final Provider<CortexUserManager> settingsProvider;
    private final Provider<AnalyticsManager> sessionProvider;
    private final Provider<CosmeticRepository> rewardsProvider;
    private final Provider<RewardedVideoRepository> videoProvider;

    public RewardedVideoViewModelFactory(
            Provider<CortexUserManager> settingsProvider,
            Provider<AnalyticsManager> sessionProvider,
            Provider<CosmeticRepository> rewardsProvider,
            Provider<RewardedVideoRepository> videoProvider
    ) {
        this.settingsProvider = settingsProvider;
        this.sessionProvider = sessionProvider;
        this.rewardsProvider = rewardsProvider;
        this.videoProvider = videoProvider;
    }

    @Override
    public RewardedVideoViewModel get() {
        // Providers are read in field order on every call, so each get builds a fresh view model;
        // the arguments are positional and must match newInstance's parameter order.
        return newInstance(
                settingsProvider.get(),
                sessionProvider.get(),
                rewardsProvider.get(),
                videoProvider.get()
        );
    }

    public static RewardedVideoViewModelFactory create(
            Provider<CortexUserManager> settingsProvider,
            Provider<AnalyticsManager> sessionProvider,
            Provider<CosmeticRepository> rewardsProvider,
            Provider<RewardedVideoRepository> repositoryProvider
    ) {
        // Passes the four providers through unchanged; the last one is named repositoryProvider
        // here but lands in videoProvider.
        return new RewardedVideoViewModelFactory(
                settingsProvider,
                sessionProvider,
                rewardsProvider,
                repositoryProvider
        );
    }

    public static RewardedVideoViewModel newInstance(
            CortexUserManager settingsManager,
            AnalyticsManager sessionManager,
            CosmeticRepository rewardsRepository,
            RewardedVideoRepository repository
    ) {
        return new RewardedVideoViewModel(
                settingsManager,
                sessionManager,
                rewardsRepository,
                repository
        );
    }
}
