/*
 * Supplies FyberMarketplaceManager objects through Dagger's Factory interface, holding nine
 * providers. get resolves them in the order app, Gson, network manager, analyzer manager,
 * analytics manager, preferences, environment, user manager, remote config source. It passes the
 * results to newInstance, which forwards them unchanged to the manager's constructor. Nothing is
 * kept between calls, so each get builds a fresh manager from whatever the providers return at
 * that moment.
 */
package com.daltanor.cortex.managers;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import app.config.AppIdVariant;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.sources.RemoteConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FyberMarketplaceManager_Factory implements Factory<FyberMarketplaceManager> {
    private final Provider<CortexApplication> appProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<NetworkManager> networkManagerProvider;
    /**
     * The analyzer manager comes before the analytics manager; they are the fourth and fifth
     * arguments everywhere in this class and must stay in that order.
     */
    private final Provider<AnalyzerManager> analyzerManagerProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<CortexPreferences> cortexPrefProvider;
    /**
     * Unlike the Fairbid factory, the environment here is typed AppIdVariant, and it is the
     * seventh argument, after the preferences.
     */
    private final Provider<AppIdVariant> envProvider;
    private final Provider<CortexUserManager> userManagerProvider;
    private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

    public FyberMarketplaceManager_Factory(Provider<CortexApplication> appProvider, Provider<Gson> gsonProvider,
            Provider<NetworkManager> networkManagerProvider,
            Provider<AnalyzerManager> analyzerManagerProvider,
            Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<CortexPreferences> cortexPrefProvider,
            Provider<AppIdVariant> envProvider,
            Provider<CortexUserManager> userManagerProvider,
            Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        // The constructor does nothing but store the providers; no provider is called here.
        this.appProvider = appProvider;
        this.gsonProvider = gsonProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.analyzerManagerProvider = analyzerManagerProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.cortexPrefProvider = cortexPrefProvider;
        this.envProvider = envProvider;
        this.userManagerProvider = userManagerProvider;
        this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    }

    public static FyberMarketplaceManager_Factory create(Provider<CortexApplication> appProvider,
            Provider<Gson> gsonProvider, Provider<NetworkManager> networkManagerProvider,
            Provider<AnalyzerManager> analyzerManagerProvider,
            Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<CortexPreferences> cortexPrefProvider,
            Provider<AppIdVariant> envProvider,
            Provider<CortexUserManager> userManagerProvider,
            Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        // Static counterpart of the constructor with the same nine parameters in the same order.
        return new FyberMarketplaceManager_Factory(appProvider, gsonProvider, networkManagerProvider,
                analyzerManagerProvider, analyticsManagerProvider, cortexPrefProvider,
                envProvider, userManagerProvider, remoteConfigSourceProvider);
    }

    public static FyberMarketplaceManager newInstance(CortexApplication app, Gson gson,
            NetworkManager networkManager, AnalyzerManager analyzerManager,
            AnalyticsManager analyticsManager, CortexPreferences cortexPref, AppIdVariant envProvider,
            CortexUserManager userManager, RemoteConfigSource remoteConfigSource) {
        // Usable without any providers, for example when all nine values are already at hand; the
        // envProvider parameter holds an AppIdVariant value, not a Provider.
        return new FyberMarketplaceManager(app, gson, networkManager, analyzerManager,
                analyticsManager, cortexPref, envProvider, userManager, remoteConfigSource);
    }

    @Override
    public FyberMarketplaceManager get() {
        // Each provider is asked exactly once per get. Because arguments are evaluated left to
        // right, an exception from one provider stops the rest from being resolved.
        return newInstance(this.appProvider.get(), this.gsonProvider.get(),
                this.networkManagerProvider.get(), this.analyzerManagerProvider.get(),
                this.analyticsManagerProvider.get(), this.cortexPrefProvider.get(),
                this.envProvider.get(), this.userManagerProvider.get(),
                this.remoteConfigSourceProvider.get());
    }
}
