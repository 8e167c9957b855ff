/*
 * Dagger factory that wires twenty-one providers into a DiscoverRepository, the type imported from
 * the achievement package rather than one declared in this package. Providers are held untouched
 * until get resolves them all, in parameter order. get then passes the results to newInstance,
 * which calls the repository constructor, so each get returns a new repository. Several field and
 * parameter names describe a different role than their declared types. The types, not the names,
 * say which dependency each slot carries. A few types also share a simple name with different
 * types used by the other factories here.
 */
package com.daltanor.cortex.repositories;

import android.content.Context;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import app.di.factory.UserPreferences;
import app.config3.AppListRepository;
import app.data.PendingInstallRepository;
import ads.CortexUserManager;
import com.daltanor.cortex.managers.DisplayAdSource;
import ads.ErrorMessageMapper;
import ads.NetworkMonitor;
import ads.OobeCardRepository;
import ads.EventBus;
import ads.TapjoyRewardedVideoManager;
import app.badge.DiscoverBadgeManager;
import com.daltanor.cortex.sources.ContentfulSource;
import app.config3.P2pLogRepository;
import app.data.PackageStore;
import app.config3.RemoteConfigSource;
import app.config3.CampaignRepository;
import app.config3.WalletRepository;
import achievement.DiscoverRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiscoverRepository_Factory implements Factory<DiscoverRepository> {
    /**
     * Context and CortexApplication come from separate providers, and get resolves each one on its
     * own.
     */
    private final Provider<Context> contextProvider;
    private final Provider<CortexApplication> cortexApplicationProvider;
    /**
     * A Gson instance is injected rather than created, so the repository uses whatever
     * configuration its binding gives it.
     */
    private final Provider<Gson> gsonProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    /**
     * This CortexUserManager is the one imported from the ads package. It is a different type from
     * the com.daltanor.cortex.managers.CortexUserManager taken by the other factories in this
     * package, so the two bindings cannot stand in for each other.
     */
    private final Provider<CortexUserManager> userManagerProvider;
    /**
     * Despite the Manager in its name, this slot carries an ErrorMessageMapper.
     */
    private final Provider<ErrorMessageMapper> errorMessageManagerProvider;
    /**
     * Named networkManagerProvider but typed NetworkMonitor.
     */
    private final Provider<NetworkMonitor> networkManagerProvider;
    /**
     * This slot is named for a published layout source but carries a CampaignRepository.
     */
    private final Provider<CampaignRepository> publishedLayoutSourceProvider;
    /**
     * packageAppModelProvider supplies a PackageStore, and packageAppSourceProvider on the next
     * line supplies an AppListRepository.
     */
    private final Provider<PackageStore> packageAppModelProvider;
    private final Provider<AppListRepository> packageAppSourceProvider;
    /**
     * Named oobeCardManagerProvider but typed OobeCardRepository, from the ads package.
     */
    private final Provider<OobeCardRepository> oobeCardManagerProvider;
    private final Provider<DisplayAdSource> displayAdSourceProvider;
    /**
     * Same ContentfulSource type that AssetsRepository and DefaultAchievementRepository_Factory
     * take.
     */
    private final Provider<ContentfulSource> contentfulSourceProvider;
    /**
     * walletSourceProvider carries a WalletRepository.
     */
    private final Provider<WalletRepository> walletSourceProvider;
    private final Provider<TapjoyRewardedVideoManager> tapjoyManagerProvider;
    /**
     * cortexPrefProvider supplies UserPreferences, not the CortexPreferences type used by
     * CosmeticRepository_Factory.
     */
    private final Provider<UserPreferences> cortexPrefProvider;
    /**
     * DiscoverBadgeManager comes from app.badge, unlike the AchievementBadgeManager from
     * managers.badge used elsewhere in this package.
     */
    private final Provider<DiscoverBadgeManager> discoverBadgeManagerProvider;
    /**
     * Despite its name, rewardManagerProvider supplies an EventBus, not a reward manager type.
     */
    private final Provider<EventBus> rewardManagerProvider;
    /**
     * This RemoteConfigSource comes from app.config3, not from com.daltanor.cortex.sources as in
     * CosmeticRepository_Factory. The shared simple name hides that they are separate types.
     */
    private final Provider<RemoteConfigSource> remoteConfigSourceProvider;
    /**
     * Named pendingInstallModelProvider but typed PendingInstallRepository.
     */
    private final Provider<PendingInstallRepository> pendingInstallModelProvider;
    /**
     * dtLogSourceProvider carries a P2pLogRepository.
     */
    private final Provider<P2pLogRepository> dtLogSourceProvider;

    /**
     * Stores the twenty-one providers as given. None is resolved or null-checked, so a problem
     * with a provider shows up only when get runs.
     */
    public DiscoverRepository_Factory(final Provider<Context> contextProvider,
            final Provider<CortexApplication> cortexApplicationProvider, final Provider<Gson> gsonProvider,
            final Provider<AnalyticsManager> analyticsManagerProvider,
            final Provider<CortexUserManager> userManagerProvider,
            final Provider<ErrorMessageMapper> errorMessageManagerProvider,
            final Provider<NetworkMonitor> networkManagerProvider,
            final Provider<CampaignRepository> publishedLayoutSourceProvider,
            final Provider<PackageStore> packageAppModelProvider,
            final Provider<AppListRepository> packageAppSourceProvider,
            final Provider<OobeCardRepository> oobeCardManagerProvider,
            final Provider<DisplayAdSource> displayAdSourceProvider,
            final Provider<ContentfulSource> contentfulSourceProvider,
            final Provider<WalletRepository> walletSourceProvider,
            final Provider<TapjoyRewardedVideoManager> tapjoyManagerProvider,
            final Provider<UserPreferences> cortexPrefProvider,
            final Provider<DiscoverBadgeManager> discoverBadgeManagerProvider,
            final Provider<EventBus> rewardManagerProvider,
            final Provider<RemoteConfigSource> remoteConfigSourceProvider,
            final Provider<PendingInstallRepository> pendingInstallModelProvider,
            final Provider<P2pLogRepository> dtLogSourceProvider) {
        this.contextProvider = contextProvider;
        this.cortexApplicationProvider = cortexApplicationProvider;
        this.gsonProvider = gsonProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.userManagerProvider = userManagerProvider;
        this.errorMessageManagerProvider = errorMessageManagerProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.publishedLayoutSourceProvider = publishedLayoutSourceProvider;
        this.packageAppModelProvider = packageAppModelProvider;
        this.packageAppSourceProvider = packageAppSourceProvider;
        this.oobeCardManagerProvider = oobeCardManagerProvider;
        this.displayAdSourceProvider = displayAdSourceProvider;
        this.contentfulSourceProvider = contentfulSourceProvider;
        this.walletSourceProvider = walletSourceProvider;
        this.tapjoyManagerProvider = tapjoyManagerProvider;
        this.cortexPrefProvider = cortexPrefProvider;
        this.discoverBadgeManagerProvider = discoverBadgeManagerProvider;
        this.rewardManagerProvider = rewardManagerProvider;
        this.remoteConfigSourceProvider = remoteConfigSourceProvider;
        this.pendingInstallModelProvider = pendingInstallModelProvider;
        this.dtLogSourceProvider = dtLogSourceProvider;
    }

    /**
     * Static counterpart of the constructor, taking the same parameters in the same order.
     */
    public static DiscoverRepository_Factory create(final Provider<Context> contextProvider,
            final Provider<CortexApplication> cortexApplicationProvider, final Provider<Gson> gsonProvider,
            final Provider<AnalyticsManager> analyticsManagerProvider,
            final Provider<CortexUserManager> userManagerProvider,
            final Provider<ErrorMessageMapper> errorMessageManagerProvider,
            final Provider<NetworkMonitor> networkManagerProvider,
            final Provider<CampaignRepository> publishedLayoutSourceProvider,
            final Provider<PackageStore> packageAppModelProvider,
            final Provider<AppListRepository> packageAppSourceProvider,
            final Provider<OobeCardRepository> oobeCardManagerProvider,
            final Provider<DisplayAdSource> displayAdSourceProvider,
            final Provider<ContentfulSource> contentfulSourceProvider,
            final Provider<WalletRepository> walletSourceProvider,
            final Provider<TapjoyRewardedVideoManager> tapjoyManagerProvider,
            final Provider<UserPreferences> cortexPrefProvider,
            final Provider<DiscoverBadgeManager> discoverBadgeManagerProvider,
            final Provider<EventBus> rewardManagerProvider,
            final Provider<RemoteConfigSource> remoteConfigSourceProvider,
            final Provider<PendingInstallRepository> pendingInstallModelProvider,
            final Provider<P2pLogRepository> dtLogSourceProvider) {
        return new DiscoverRepository_Factory(contextProvider, cortexApplicationProvider,
                                              gsonProvider, analyticsManagerProvider,
                                              userManagerProvider, errorMessageManagerProvider,
                                              networkManagerProvider, publishedLayoutSourceProvider,
                                              packageAppModelProvider, packageAppSourceProvider,
                                              oobeCardManagerProvider, displayAdSourceProvider,
                                              contentfulSourceProvider, walletSourceProvider,
                                              tapjoyManagerProvider, cortexPrefProvider,
                                              discoverBadgeManagerProvider, rewardManagerProvider,
                                              remoteConfigSourceProvider,
                                              pendingInstallModelProvider, dtLogSourceProvider);
    }

    /**
     * Passes all twenty-one arguments by position to the DiscoverRepository constructor. Adding,
     * removing or reordering a repository parameter must be mirrored in this method, get, create,
     * the constructor and the field list, with every list kept in one order.
     */
    public static DiscoverRepository newInstance(final Context context,
            final CortexApplication cortexApplication, final Gson gson,
            final AnalyticsManager analyticsManager, final CortexUserManager userManager,
            final ErrorMessageMapper errorMessageManager, final NetworkMonitor networkManager,
            final CampaignRepository publishedLayoutSource,
            final PackageStore packageAppModel,
            final AppListRepository packageAppSource, final OobeCardRepository oobeCardManager,
            final DisplayAdSource displayAdSource, final ContentfulSource contentfulSource,
            final WalletRepository walletSource, final TapjoyRewardedVideoManager tapjoyManager,
            final UserPreferences cortexPref, final DiscoverBadgeManager discoverBadgeManager,
            final EventBus rewardManager, final RemoteConfigSource remoteConfigSource,
            final PendingInstallRepository pendingInstallModel, final P2pLogRepository dtLogSource) {
        return new DiscoverRepository(context, cortexApplication, gson, analyticsManager,
                                      userManager, errorMessageManager, networkManager,
                                      publishedLayoutSource, packageAppModel, packageAppSource,
                                      oobeCardManager, displayAdSource, contentfulSource,
                                      walletSource, tapjoyManager, cortexPref, discoverBadgeManager,
                                      rewardManager, remoteConfigSource, pendingInstallModel,
                                      dtLogSource);
    }

    @Override
    public DiscoverRepository get() {
        // Calls each provider exactly once per get, in field order, and builds a new repository
        // from the results. If one provider throws, the later ones are never called and no
        // repository is returned.
        return newInstance(this.contextProvider.get(), this.cortexApplicationProvider.get(),
                           this.gsonProvider.get(), this.analyticsManagerProvider.get(),
                           this.userManagerProvider.get(), this.errorMessageManagerProvider.get(),
                           this.networkManagerProvider.get(), this.publishedLayoutSourceProvider.get(),
                           this.packageAppModelProvider.get(),
                           this.packageAppSourceProvider.get(), this.oobeCardManagerProvider.get(),
                           this.displayAdSourceProvider.get(), this.contentfulSourceProvider.get(),
                           this.walletSourceProvider.get(), this.tapjoyManagerProvider.get(),
                           this.cortexPrefProvider.get(), this.discoverBadgeManagerProvider.get(),
                           this.rewardManagerProvider.get(), this.remoteConfigSourceProvider.get(),
                           this.pendingInstallModelProvider.get(), this.dtLogSourceProvider.get());
    }
}
