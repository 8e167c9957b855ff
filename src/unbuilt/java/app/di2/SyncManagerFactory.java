/*
 * Supplies the RewardedVideoSource from AppModule.provideRewardedVideoProvider, combining
 * UserPreferences, a TapjoyRewardedVideoManager and a FairBidAdManager. get() resolves them in
 * that order and passes them to the static proxy. The Tapjoy manager is the type
 * RepositoryFactory2 produces, so a provider from that factory resolves its nine providers before
 * this call can proceed.
 */
package app.di2;

import ads.FairBidAdManager;
import ads.RewardedVideoSource;
import ads.TapjoyRewardedVideoManager;

import app.di.factory.UserPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SyncManagerFactory implements Factory<RewardedVideoSource> {
    private final AppModule dataModule;

    private final Provider<UserPreferences> tokenStore;

    /**
     * The fields dataRepository and errorReporter hold a TapjoyRewardedVideoManager and a
     * FairBidAdManager. Their types are distinct, so the compiler rejects a swap in create or the
     * constructor.
     */
    private final Provider<TapjoyRewardedVideoManager> dataRepository;

    private final Provider<FairBidAdManager> errorReporter;

    public SyncManagerFactory(AppModule dataModule, Provider<UserPreferences> tokenStore,
            Provider<TapjoyRewardedVideoManager> dataRepository,
            Provider<FairBidAdManager> errorReporter) {
        this.dataModule = dataModule;
        this.tokenStore = tokenStore;
        this.dataRepository = dataRepository;
        this.errorReporter = errorReporter;
    }

    public static SyncManagerFactory create(AppModule dataModule, Provider<UserPreferences> tokenStore,
          Provider<TapjoyRewardedVideoManager> dataRepository,
          Provider<FairBidAdManager> errorReporter) {
        return new SyncManagerFactory(dataModule, tokenStore, dataRepository, errorReporter);
    }

    public static RewardedVideoSource proxyProvideSyncManager(AppModule dataModule, UserPreferences tokenStore,
            TapjoyRewardedVideoManager dataRepository, FairBidAdManager errorReporter) {
        // A null from provideRewardedVideoProvider makes checkNotNullFromProvides throw a
        // NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(dataModule.provideRewardedVideoProvider(tokenStore, dataRepository, errorReporter));
    }

    /**
     * tokenStore is resolved first, then dataRepository, then errorReporter, following Java's
     * left-to-right argument evaluation.
     */
    @Override
    public RewardedVideoSource get() {
        return proxyProvideSyncManager(dataModule, tokenStore.get(), dataRepository.get(), errorReporter.get());
    }
}
