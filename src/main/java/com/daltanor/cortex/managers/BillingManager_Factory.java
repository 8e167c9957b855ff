/*
 * Dagger factory that assembles BillingManager from ten dependencies: the application, the user
 * manager, the wallet source, preferences, a content source, the database helper, a Gson instance,
 * analytics, the network manager and the remote config source. The providers are only stored when
 * the factory is built. get() resolves each one in constructor order and passes the results to
 * newInstance, which constructs a new BillingManager per call. create() is the static hook
 * generated components use, and newInstance() builds the manager from ready values.
 */
package com.daltanor.cortex.managers;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.db.DatabaseHelper;
import com.daltanor.cortex.sources.ContentfulSource;
import com.daltanor.cortex.sources.RemoteConfigSource;
import com.daltanor.cortex.sources.WalletSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BillingManager_Factory implements Factory<BillingManager> {
    /**
     * One provider per BillingManager constructor parameter, stored in that parameter's order.
     */
    private final Provider<CortexApplication> appProvider;
    private final Provider<CortexUserManager> userManagerProvider;
    private final Provider<WalletSource> walletSourceProvider;
    private final Provider<CortexPreferences> cortexPrefProvider;
    private final Provider<ContentfulSource> contentfulSourceProvider;
    private final Provider<DatabaseHelper> databaseHelperProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<NetworkManager> networkManagerProvider;
    private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

    /**
     * Nothing is resolved here, so building the factory creates no dependencies.
     */
    public BillingManager_Factory(Provider<CortexApplication> appProvider, Provider<CortexUserManager> userManagerProvider, Provider<WalletSource> walletSourceProvider, Provider<CortexPreferences> cortexPrefProvider, Provider<ContentfulSource> contentfulSourceProvider, Provider<DatabaseHelper> databaseHelperProvider, Provider<Gson> gsonProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<NetworkManager> networkManagerProvider, Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        this.appProvider = appProvider;
        this.userManagerProvider = userManagerProvider;
        this.walletSourceProvider = walletSourceProvider;
        this.cortexPrefProvider = cortexPrefProvider;
        this.contentfulSourceProvider = contentfulSourceProvider;
        this.databaseHelperProvider = databaseHelperProvider;
        this.gsonProvider = gsonProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    }

    @Override
    public BillingManager get() {
        // Each provider is asked again on every call. Whether the Gson or database helper is
        // shared across managers depends on how those providers are bound.
        return newInstance(this.appProvider.get(), this.userManagerProvider.get(), this.walletSourceProvider.get(), this.cortexPrefProvider.get(), this.contentfulSourceProvider.get(), this.databaseHelperProvider.get(), this.gsonProvider.get(), this.analyticsManagerProvider.get(), this.networkManagerProvider.get(), this.remoteConfigSourceProvider.get());
    }

    public static BillingManager_Factory create(Provider<CortexApplication> appProvider, Provider<CortexUserManager> userManagerProvider, Provider<WalletSource> walletSourceProvider, Provider<CortexPreferences> cortexPrefProvider, Provider<ContentfulSource> contentfulSourceProvider, Provider<DatabaseHelper> databaseHelperProvider, Provider<Gson> gsonProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<NetworkManager> networkManagerProvider, Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        return new BillingManager_Factory(appProvider, userManagerProvider, walletSourceProvider, cortexPrefProvider, contentfulSourceProvider, databaseHelperProvider, gsonProvider, analyticsManagerProvider, networkManagerProvider, remoteConfigSourceProvider);
    }

    /**
     * Arguments go unchanged to the BillingManager constructor, so their order has to track its
     * parameter list.
     */
    public static BillingManager newInstance(CortexApplication app, CortexUserManager userManager, WalletSource walletSource, CortexPreferences cortexPref, ContentfulSource contentfulSource, DatabaseHelper databaseHelper, Gson gson, AnalyticsManager analyticsManager, NetworkManager networkManager, RemoteConfigSource remoteConfigSource) {
        return new BillingManager(app, userManager, walletSource, cortexPref, contentfulSource, databaseHelper, gson, analyticsManager, networkManager, remoteConfigSource);
    }
}
