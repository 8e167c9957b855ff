package com.daltanor.cortex.ui.fullscreendialogs;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.db.RazerAccountModel;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.RewardManager;
import com.daltanor.cortex.repositories.CosmeticRepository;
import com.daltanor.cortex.sources.UserSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for GuestConversionViewModel. Every get() asks all eight providers again and
 * constructs a new view model.
 */
public final class GuestConversionViewModel_Factory implements Factory<GuestConversionViewModel> {
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    private final Provider<RewardManager> rewardManagerProvider;

    private final Provider<CortexUserManager> userManagerProvider;

    private final Provider<RazerAccountModel> razerAccountModelProvider;

    private final Provider<CortexPreferences> cortexPrefProvider;

    private final Provider<CosmeticRepository> cosmeticRepositoryProvider;

    private final Provider<UserSource> userSourceProvider;

    private final Provider<com.daltanor.cortex.managers.ErrorMessageManager> errorMessageManagerProvider;

    /**
     * The constructor, create() and newInstance take the same eight dependencies in the same
     * order. When the view model's constructor changes, all three must be kept in step.
     */
    public GuestConversionViewModel_Factory(Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<RewardManager> rewardManagerProvider,
            Provider<CortexUserManager> userManagerProvider,
            Provider<RazerAccountModel> razerAccountModelProvider,
            Provider<CortexPreferences> cortexPrefProvider,
            Provider<CosmeticRepository> cosmeticRepositoryProvider,
            Provider<UserSource> userSourceProvider,
            Provider<com.daltanor.cortex.managers.ErrorMessageManager> errorMessageManagerProvider) {
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.rewardManagerProvider = rewardManagerProvider;
        this.userManagerProvider = userManagerProvider;
        this.razerAccountModelProvider = razerAccountModelProvider;
        this.cortexPrefProvider = cortexPrefProvider;
        this.cosmeticRepositoryProvider = cosmeticRepositoryProvider;
        this.userSourceProvider = userSourceProvider;
        this.errorMessageManagerProvider = errorMessageManagerProvider;
    }

    @Override
    public GuestConversionViewModel get() {
        // All eight dependency types differ, so if any argument is out of position the compiler
        // rejects it instead of wiring the wrong object.
        return newInstance(analyticsManagerProvider.get(), rewardManagerProvider.get(), userManagerProvider.get(), razerAccountModelProvider.get(), cortexPrefProvider.get(), cosmeticRepositoryProvider.get(), userSourceProvider.get(), errorMessageManagerProvider.get());
    }

    public static GuestConversionViewModel_Factory create(Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<RewardManager> rewardManagerProvider,
            Provider<CortexUserManager> userManagerProvider,
            Provider<RazerAccountModel> razerAccountModelProvider,
            Provider<CortexPreferences> cortexPrefProvider,
            Provider<CosmeticRepository> cosmeticRepositoryProvider,
            Provider<UserSource> userSourceProvider,
            Provider<com.daltanor.cortex.managers.ErrorMessageManager> errorMessageManagerProvider) {
        return new GuestConversionViewModel_Factory(analyticsManagerProvider, rewardManagerProvider, userManagerProvider, razerAccountModelProvider, cortexPrefProvider, cosmeticRepositoryProvider, userSourceProvider, errorMessageManagerProvider);
    }

    /**
     * Builds the view model from dependencies the caller has already resolved, without going
     * through providers.
     */
    public static GuestConversionViewModel newInstance(AnalyticsManager analyticsManager,
            RewardManager rewardManager, CortexUserManager userManager,
            RazerAccountModel razerAccountModel, CortexPreferences cortexPref,
            CosmeticRepository cosmeticRepository, UserSource userSource,
            com.daltanor.cortex.managers.ErrorMessageManager errorMessageManager) {
        return new GuestConversionViewModel(analyticsManager, rewardManager, userManager, razerAccountModel, cortexPref, cosmeticRepository, userSource, errorMessageManager);
    }
}
