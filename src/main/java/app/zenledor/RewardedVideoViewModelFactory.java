package app.zenledor;

import com.daltanor.cortex.ui.main.RewardedVideoViewModel;

import ads.CortexUserManager;

import achievement.CosmeticRepository;
import achievement.RewardedVideoRepository;

import com.daltanor.cortex.analytics.AnalyticsManager;

import factory.Factory;
import provider.Provider2;

/**
 * Holds four providers and resolves them only inside get().
 */
public final class RewardedVideoViewModelFactory implements
        Factory<RewardedVideoViewModel> {
    private final Provider2<CortexUserManager> settingsProvider;
    private final Provider2<AnalyticsManager> sessionProvider;
    private final Provider2<CosmeticRepository> rewardsProvider;
    private final Provider2<RewardedVideoRepository> videoProvider;

    public RewardedVideoViewModelFactory(
            Provider2<CortexUserManager> settingsProvider,
            Provider2<AnalyticsManager> sessionProvider,
            Provider2<CosmeticRepository> rewardsProvider,
            Provider2<RewardedVideoRepository> videoProvider
    ) {
        this.settingsProvider = settingsProvider;
        this.sessionProvider = sessionProvider;
        this.rewardsProvider = rewardsProvider;
        this.videoProvider = videoProvider;
    }

    @Override
    public RewardedVideoViewModel get() {
        return newInstance(
                settingsProvider.get(),
                sessionProvider.get(),
                rewardsProvider.get(),
                videoProvider.get()
        );
    }

    /**
     * The last parameter is named differently from the constructor's, but it lands in the same
     * position.
     */
    public static RewardedVideoViewModelFactory create(
            Provider2<CortexUserManager> settingsProvider,
            Provider2<AnalyticsManager> sessionProvider,
            Provider2<CosmeticRepository> rewardsProvider,
            Provider2<RewardedVideoRepository> repositoryProvider
    ) {
        return new RewardedVideoViewModelFactory(
                settingsProvider,
                sessionProvider,
                rewardsProvider,
                repositoryProvider
        );
    }

    /**
     * Arguments are positional, so keep this order in step with get() and with the
     * RewardedVideoViewModel constructor.
     */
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
