package app.di2;

import ads.FairBidAdManager;
import ads.RewardedVideoSource;
import ads.TapjoyRewardedVideoManager;

import app.di.factory.UserPreferences;

import qe.a_2;

import wc.e_2;

/**
 * Yields a RewardedVideoSource from provideRewardedVideoProvider. Go by the types, not the field
 * names: tokenStore holds UserPreferences, dataRepository a TapjoyRewardedVideoManager and
 * errorReporter a FairBidAdManager.
 */
public final class SyncManagerFactory implements e_2<RewardedVideoSource> {
    private final AppModule dataModule;

    private final a_2<UserPreferences> tokenStore;

    private final a_2<TapjoyRewardedVideoManager> dataRepository;

    private final a_2<FairBidAdManager> errorReporter;

    public SyncManagerFactory(AppModule dataModule, a_2<UserPreferences> tokenStore,
            a_2<TapjoyRewardedVideoManager> dataRepository,
            a_2<FairBidAdManager> errorReporter) {
        this.dataModule = dataModule;
        this.tokenStore = tokenStore;
        this.dataRepository = dataRepository;
        this.errorReporter = errorReporter;
    }

    public static SyncManagerFactory create(AppModule dataModule, a_2<UserPreferences> tokenStore,
          a_2<TapjoyRewardedVideoManager> dataRepository,
          a_2<FairBidAdManager> errorReporter) {
        return new SyncManagerFactory(dataModule, tokenStore, dataRepository, errorReporter);
    }

    /**
     * The three arguments differ in type, so a swap fails to compile. The order must still follow
     * provideRewardedVideoProvider.
     */
    public static RewardedVideoSource proxyProvideSyncManager(AppModule dataModule, UserPreferences tokenStore,
            TapjoyRewardedVideoManager dataRepository, FairBidAdManager errorReporter) {
        return wc.h_2.d(dataModule.provideRewardedVideoProvider(tokenStore, dataRepository, errorReporter));
    }

    @Override
    public RewardedVideoSource get() {
        // All three a_2 fields are resolved left to right before the module is called.
        return proxyProvideSyncManager(dataModule, tokenStore.get(), dataRepository.get(), errorReporter.get());
    }
}
