package com.daltanor.cortex.repositories;

import android.content.Context;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.db.PackageAppModel;
import com.daltanor.cortex.db.PendingInstallModel;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.DisplayAdSource;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.managers.NetworkManager;
import com.daltanor.cortex.managers.OOBECardManager;
import com.daltanor.cortex.managers.RewardManager;
import com.daltanor.cortex.managers.TapjoyManager;
import com.daltanor.cortex.managers.badge.DiscoverBadgeManager;
import com.daltanor.cortex.sources.ContentfulSource;
import com.daltanor.cortex.sources.DtLogSource;
import com.daltanor.cortex.sources.PublishedLayoutSource;
import com.daltanor.cortex.sources.RemoteConfigSource;
import com.daltanor.cortex.sources.SilverCatalogSource;
import com.daltanor.cortex.sources.WalletSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for DiscoverRepository with twenty-one providers. Holding providers instead of
 * instances defers creating every dependency until get() runs. Building the factory only assigns
 * fields, so it cannot fail on a dependency.
 */
public final class DiscoverRepository_Factory implements Factory<DiscoverRepository> {
    /**
     * Fields follow the argument order of newInstance. Keep that order when adding a dependency,
     * because the constructor, create, newInstance and get() all list the dependencies by
     * position.
     */
    private final Provider<Context> contextProvider;
    private final Provider<CortexApplication> cortexApplicationProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<CortexUserManager> userManagerProvider;
    private final Provider<ErrorMessageManager> errorMessageManagerProvider;
    private final Provider<NetworkManager> networkManagerProvider;
    private final Provider<SilverCatalogSource> silverCatalogSourceProvider;
    private final Provider<PublishedLayoutSource> publishedLayoutSourceProvider;
    private final Provider<PackageAppModel> packageAppModelProvider;
    private final Provider<OOBECardManager> oobeCardManagerProvider;
    private final Provider<DisplayAdSource> displayAdSourceProvider;
    private final Provider<ContentfulSource> contentfulSourceProvider;
    private final Provider<WalletSource> walletSourceProvider;
    private final Provider<TapjoyManager> tapjoyManagerProvider;
    private final Provider<CortexPreferences> cortexPrefProvider;
    private final Provider<DiscoverBadgeManager> discoverBadgeManagerProvider;
    private final Provider<RewardManager> rewardManagerProvider;
    private final Provider<RemoteConfigSource> remoteConfigSourceProvider;
    private final Provider<PendingInstallModel> pendingInstallModelProvider;
    private final Provider<DtLogSource> dtLogSourceProvider;

    /**
     * Providers are stored as given with no null checks; a null provider is only noticed as an
     * exception when get() calls it.
     */
    public DiscoverRepository_Factory(final Provider<Context> contextProvider,
            final Provider<CortexApplication> cortexApplicationProvider, final Provider<Gson> gsonProvider,
            final Provider<AnalyticsManager> analyticsManagerProvider,
            final Provider<CortexUserManager> userManagerProvider,
            final Provider<ErrorMessageManager> errorMessageManagerProvider,
            final Provider<NetworkManager> networkManagerProvider,
            final Provider<SilverCatalogSource> silverCatalogSourceProvider,
            final Provider<PublishedLayoutSource> publishedLayoutSourceProvider,
            final Provider<PackageAppModel> packageAppModelProvider,
            final Provider<OOBECardManager> oobeCardManagerProvider,
            final Provider<DisplayAdSource> displayAdSourceProvider,
            final Provider<ContentfulSource> contentfulSourceProvider,
            final Provider<WalletSource> walletSourceProvider,
            final Provider<TapjoyManager> tapjoyManagerProvider,
            final Provider<CortexPreferences> cortexPrefProvider,
            final Provider<DiscoverBadgeManager> discoverBadgeManagerProvider,
            final Provider<RewardManager> rewardManagerProvider,
            final Provider<RemoteConfigSource> remoteConfigSourceProvider,
            final Provider<PendingInstallModel> pendingInstallModelProvider,
            final Provider<DtLogSource> dtLogSourceProvider) {
        this.contextProvider = contextProvider;
        this.cortexApplicationProvider = cortexApplicationProvider;
        this.gsonProvider = gsonProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.userManagerProvider = userManagerProvider;
        this.errorMessageManagerProvider = errorMessageManagerProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.silverCatalogSourceProvider = silverCatalogSourceProvider;
        this.publishedLayoutSourceProvider = publishedLayoutSourceProvider;
        this.packageAppModelProvider = packageAppModelProvider;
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
     * Takes the same parameters in the same order as the constructor and adds nothing beyond
     * calling it.
     */
    public static DiscoverRepository_Factory create(final Provider<Context> contextProvider,
            final Provider<CortexApplication> cortexApplicationProvider, final Provider<Gson> gsonProvider,
            final Provider<AnalyticsManager> analyticsManagerProvider,
            final Provider<CortexUserManager> userManagerProvider,
            final Provider<ErrorMessageManager> errorMessageManagerProvider,
            final Provider<NetworkManager> networkManagerProvider,
            final Provider<SilverCatalogSource> silverCatalogSourceProvider,
            final Provider<PublishedLayoutSource> publishedLayoutSourceProvider,
            final Provider<PackageAppModel> packageAppModelProvider,
            final Provider<OOBECardManager> oobeCardManagerProvider,
            final Provider<DisplayAdSource> displayAdSourceProvider,
            final Provider<ContentfulSource> contentfulSourceProvider,
            final Provider<WalletSource> walletSourceProvider,
            final Provider<TapjoyManager> tapjoyManagerProvider,
            final Provider<CortexPreferences> cortexPrefProvider,
            final Provider<DiscoverBadgeManager> discoverBadgeManagerProvider,
            final Provider<RewardManager> rewardManagerProvider,
            final Provider<RemoteConfigSource> remoteConfigSourceProvider,
            final Provider<PendingInstallModel> pendingInstallModelProvider,
            final Provider<DtLogSource> dtLogSourceProvider) {
        // Each call returns a new factory; nothing is shared between factories created here.
        return new DiscoverRepository_Factory(contextProvider, cortexApplicationProvider,
                                              gsonProvider, analyticsManagerProvider,
                                              userManagerProvider, errorMessageManagerProvider,
                                              networkManagerProvider, silverCatalogSourceProvider,
                                              publishedLayoutSourceProvider, packageAppModelProvider,
                                              oobeCardManagerProvider, displayAdSourceProvider,
                                              contentfulSourceProvider, walletSourceProvider,
                                              tapjoyManagerProvider, cortexPrefProvider,
                                              discoverBadgeManagerProvider, rewardManagerProvider,
                                              remoteConfigSourceProvider,
                                              pendingInstallModelProvider, dtLogSourceProvider);
    }

    /**
     * Builds the repository straight from instances, with no providers involved and no null checks
     * here. Every parameter has its own declared type, but the Context slot accepts any subtype of
     * Context, so a positional mistake there may still compile.
     */
    public static DiscoverRepository newInstance(final Context context,
            final CortexApplication cortexApplication, final Gson gson,
            final AnalyticsManager analyticsManager, final CortexUserManager userManager,
            final ErrorMessageManager errorMessageManager, final NetworkManager networkManager,
            final SilverCatalogSource silverCatalogSource,
            final PublishedLayoutSource publishedLayoutSource,
            final PackageAppModel packageAppModel, final OOBECardManager oobeCardManager,
            final DisplayAdSource displayAdSource, final ContentfulSource contentfulSource,
            final WalletSource walletSource, final TapjoyManager tapjoyManager,
            final CortexPreferences cortexPref, final DiscoverBadgeManager discoverBadgeManager,
            final RewardManager rewardManager, final RemoteConfigSource remoteConfigSource,
            final PendingInstallModel pendingInstallModel, final DtLogSource dtLogSource) {
        // Passes every argument through unchanged; the order must match DiscoverRepository's
        // constructor.
        return new DiscoverRepository(context, cortexApplication, gson, analyticsManager,
                                      userManager, errorMessageManager, networkManager,
                                      silverCatalogSource, publishedLayoutSource, packageAppModel,
                                      oobeCardManager, displayAdSource, contentfulSource,
                                      walletSource, tapjoyManager, cortexPref, discoverBadgeManager,
                                      rewardManager, remoteConfigSource, pendingInstallModel,
                                      dtLogSource);
    }

    /**
     * Builds a new DiscoverRepository on every call; any reuse depends on the scope this factory
     * is used in.
     */
    @Override
    public DiscoverRepository get() {
        // Arguments are evaluated left to right, so the providers are queried in field order, once
        // each. An exception from any of them aborts construction, and the providers after it are
        // not queried.
        return newInstance(this.contextProvider.get(), this.cortexApplicationProvider.get(),
                           this.gsonProvider.get(), this.analyticsManagerProvider.get(),
                           this.userManagerProvider.get(), this.errorMessageManagerProvider.get(),
                           this.networkManagerProvider.get(), this.silverCatalogSourceProvider.get(),
                           this.publishedLayoutSourceProvider.get(),
                           this.packageAppModelProvider.get(), this.oobeCardManagerProvider.get(),
                           this.displayAdSourceProvider.get(), this.contentfulSourceProvider.get(),
                           this.walletSourceProvider.get(), this.tapjoyManagerProvider.get(),
                           this.cortexPrefProvider.get(), this.discoverBadgeManagerProvider.get(),
                           this.rewardManagerProvider.get(), this.remoteConfigSourceProvider.get(),
                           this.pendingInstallModelProvider.get(), this.dtLogSourceProvider.get());
    }
}
