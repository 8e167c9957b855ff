/*
 * Builds GamerDnaDailyLootViewModel for Dagger, following the same pattern as the bonus view model
 * factory. It stores six providers and draws one value from each every time get() is called. It
 * then passes those values to the constructor in a fixed order. Whether the dependencies are
 * shared between instances is decided by the providers' bindings, not here.
 */
package com.daltanor.cortex.ui.dna.dailyloot;

import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.managers.RewardManager;
import com.daltanor.cortex.managers.RewardedVideoSource;
import com.daltanor.cortex.repositories.RewardedVideoRepository;
import com.daltanor.cortex.repositories.RewardsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GamerDnaDailyLootViewModel_Factory implements Factory<GamerDnaDailyLootViewModel> {
    private final Provider<CortexUserManager> userManagerProvider;
    private final Provider<RewardedVideoRepository> rewardedVideoRepositoryProvider;
    private final Provider<RewardedVideoSource> rewardedVideoSourceProvider;
    private final Provider<RewardManager> rewardManagerProvider;
    private final Provider<RewardsRepository> rewardsRepositoryProvider;
    private final Provider<ErrorMessageManager> errorMessageManagerProvider;

    /**
     * Parameter order is user manager, reward manager, rewards repository, rewarded video source,
     * rewarded video repository, error messages. It differs from the field order, so match it
     * against newInstance when editing.
     */
    public GamerDnaDailyLootViewModel_Factory(Provider<CortexUserManager> userManagerProvider2, Provider<RewardManager> rewardManagerProvider2, Provider<RewardsRepository> rewardsRepositoryProvider2, Provider<RewardedVideoSource> rewardedVideoSourceProvider2, Provider<RewardedVideoRepository> rewardedVideoRepositoryProvider2, Provider<ErrorMessageManager> errorMessageManagerProvider2) {
        this.userManagerProvider = userManagerProvider2;
        this.rewardManagerProvider = rewardManagerProvider2;
        this.rewardsRepositoryProvider = rewardsRepositoryProvider2;
        this.rewardedVideoSourceProvider = rewardedVideoSourceProvider2;
        this.rewardedVideoRepositoryProvider = rewardedVideoRepositoryProvider2;
        this.errorMessageManagerProvider = errorMessageManagerProvider2;
    }

    @Override // javax.inject.Provider
    public GamerDnaDailyLootViewModel get() {
        // Each call yields a new view model. The providers are read in argument order, and any of
        // them can supply new or shared objects.
        return newInstance(this.userManagerProvider.get(), this.rewardManagerProvider.get(), this.rewardsRepositoryProvider.get(), this.rewardedVideoSourceProvider.get(), this.rewardedVideoRepositoryProvider.get(), this.errorMessageManagerProvider.get());
    }

    /**
     * Static entry point with the same argument order as the constructor; it only wraps the
     * providers in a new factory.
     */
    public static GamerDnaDailyLootViewModel_Factory create(Provider<CortexUserManager> userManagerProvider2, Provider<RewardManager> rewardManagerProvider2, Provider<RewardsRepository> rewardsRepositoryProvider2, Provider<RewardedVideoSource> rewardedVideoSourceProvider2, Provider<RewardedVideoRepository> rewardedVideoRepositoryProvider2, Provider<ErrorMessageManager> errorMessageManagerProvider2) {
        return new GamerDnaDailyLootViewModel_Factory(userManagerProvider2, rewardManagerProvider2, rewardsRepositoryProvider2, rewardedVideoSourceProvider2, rewardedVideoRepositoryProvider2, errorMessageManagerProvider2);
    }

    /**
     * Constructs the view model directly from ready instances. get() relies on this argument order
     * lining up with the constructor's.
     */
    public static GamerDnaDailyLootViewModel newInstance(CortexUserManager cortexUserManager, RewardManager rewardManager, RewardsRepository rewardsRepository, RewardedVideoSource rewardedVideoSource, RewardedVideoRepository rewardedVideoRepository, ErrorMessageManager errorMessageManager) {
        return new GamerDnaDailyLootViewModel(cortexUserManager, rewardManager, rewardsRepository, rewardedVideoSource, rewardedVideoRepository, errorMessageManager);
    }
}
