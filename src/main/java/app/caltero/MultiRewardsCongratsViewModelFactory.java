/*
 * Dagger Factory that builds a MultiRewardsCongratsViewModel from an ErrorMessageMapper and a
 * RewardedVideoSource. Both Providers are stored at construction. Each get() call reads one value
 * from each provider and passes them to newInstance, which calls the constructor, so every get()
 * returns a new view model.
 */
package app.caltero;

import ads.ErrorMessageMapper;

import ads.RewardedVideoSource;

import com.daltanor.cortex.ui.modulardialogs.MultiRewardsCongratsViewModel;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class MultiRewardsCongratsViewModelFactory implements Factory<MultiRewardsCongratsViewModel> {
    private final Provider<ErrorMessageMapper> errorMessageMapperProvider;
    private final Provider<RewardedVideoSource> rewardedVideoSourceProvider;

    public MultiRewardsCongratsViewModelFactory(Provider<ErrorMessageMapper> provider, Provider<RewardedVideoSource> provider2) {
        this.errorMessageMapperProvider = provider;
        this.rewardedVideoSourceProvider = provider2;
    }

    public static MultiRewardsCongratsViewModelFactory create(Provider<ErrorMessageMapper> provider, Provider<RewardedVideoSource> provider2) {
        return new MultiRewardsCongratsViewModelFactory(provider, provider2);
    }

    /**
     * Builds the view model directly when both dependencies are already at hand, bypassing the
     * providers.
     */
    public static MultiRewardsCongratsViewModel newInstance(ErrorMessageMapper errorMessageMapper, RewardedVideoSource rewardedVideoSource) {
        return new MultiRewardsCongratsViewModel(errorMessageMapper, rewardedVideoSource);
    }

    @Override
    public MultiRewardsCongratsViewModel get() {
        return newInstance(this.errorMessageMapperProvider.get(), this.rewardedVideoSourceProvider.get());
    }
}
