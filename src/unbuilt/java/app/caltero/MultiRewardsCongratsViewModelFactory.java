package app.caltero;

import ads.ErrorMessageMapper;

import ads.RewardedVideoSource;

import com.daltanor.cortex.ui.modulardialogs.MultiRewardsCongratsViewModel;

import qe.a_2;

import wc.e_2;

/**
 * Each get() call builds a new view model from the two providers; nothing is cached.
 */
public final class MultiRewardsCongratsViewModelFactory implements e_2<MultiRewardsCongratsViewModel> {
    private final a_2<ErrorMessageMapper> errorMessageMapperProvider;
    private final a_2<RewardedVideoSource> rewardedVideoSourceProvider;

    public MultiRewardsCongratsViewModelFactory(a_2<ErrorMessageMapper> provider, a_2<RewardedVideoSource> provider2) {
        this.errorMessageMapperProvider = provider;
        this.rewardedVideoSourceProvider = provider2;
    }

    /**
     * Only wraps the providers; neither is resolved until get() is called.
     */
    public static MultiRewardsCongratsViewModelFactory create(a_2<ErrorMessageMapper> provider, a_2<RewardedVideoSource> provider2) {
        return new MultiRewardsCongratsViewModelFactory(provider, provider2);
    }

    /**
     * Argument order matches the view model constructor: the mapper first, then the rewarded video
     * source.
     */
    public static MultiRewardsCongratsViewModel newInstance(ErrorMessageMapper errorMessageMapper, RewardedVideoSource rewardedVideoSource) {
        return new MultiRewardsCongratsViewModel(errorMessageMapper, rewardedVideoSource);
    }

    @Override
    public MultiRewardsCongratsViewModel get() {
        return newInstance(this.errorMessageMapperProvider.get(), this.rewardedVideoSourceProvider.get());
    }
}
