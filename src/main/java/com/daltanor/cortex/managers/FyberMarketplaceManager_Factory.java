package com.daltanor.cortex.managers;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import app.config.AppIdVariant;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.sources.RemoteConfigSource;

import e.c.e_2;

import h.a.a;

/**
 * Builds a FyberMarketplaceManager from nine providers. No instance is cached, so every get()
 * constructs a new manager.
 */
public final class FyberMarketplaceManager_Factory implements e_2<FyberMarketplaceManager> {
    private final a<CortexApplication> appProvider;
    private final a<Gson> gsonProvider;
    private final a<NetworkManager> networkManagerProvider;
    private final a<AnalyzerManager> analyzerManagerProvider;
    private final a<AnalyticsManager> analyticsManagerProvider;
    private final a<CortexPreferences> cortexPrefProvider;
    private final a<AppIdVariant> envProvider;
    private final a<CortexUserManager> userManagerProvider;
    private final a<RemoteConfigSource> remoteConfigSourceProvider;

    /**
     * AnalyzerManager and AnalyticsManager are separate dependencies with similar names. Their
     * relative order here is repeated in create, newInstance and get, so keep all four in step.
     */
    public FyberMarketplaceManager_Factory(a<CortexApplication> appProvider, a<Gson> gsonProvider,
            a<NetworkManager> networkManagerProvider,
            a<AnalyzerManager> analyzerManagerProvider,
            a<AnalyticsManager> analyticsManagerProvider,
            a<CortexPreferences> cortexPrefProvider,
            a<AppIdVariant> envProvider,
            a<CortexUserManager> userManagerProvider,
            a<RemoteConfigSource> remoteConfigSourceProvider) {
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

    public static FyberMarketplaceManager_Factory create(a<CortexApplication> appProvider,
            a<Gson> gsonProvider, a<NetworkManager> networkManagerProvider,
            a<AnalyzerManager> analyzerManagerProvider,
            a<AnalyticsManager> analyticsManagerProvider,
            a<CortexPreferences> cortexPrefProvider,
            a<AppIdVariant> envProvider,
            a<CortexUserManager> userManagerProvider,
            a<RemoteConfigSource> remoteConfigSourceProvider) {
        return new FyberMarketplaceManager_Factory(appProvider, gsonProvider, networkManagerProvider,
                analyzerManagerProvider, analyticsManagerProvider, cortexPrefProvider,
                envProvider, userManagerProvider, remoteConfigSourceProvider);
    }

    /**
     * Takes resolved values in the FyberMarketplaceManager constructor order. The parameter named
     * envProvider is the environment value, not a provider.
     */
    public static FyberMarketplaceManager newInstance(CortexApplication app, Gson gson,
            NetworkManager networkManager, AnalyzerManager analyzerManager,
            AnalyticsManager analyticsManager, CortexPreferences cortexPref, AppIdVariant envProvider,
            CortexUserManager userManager, RemoteConfigSource remoteConfigSource) {
        return new FyberMarketplaceManager(app, gson, networkManager, analyzerManager,
                analyticsManager, cortexPref, envProvider, userManager, remoteConfigSource);
    }

    @Override
    public FyberMarketplaceManager get() {
        // Each provider is read once per call, so repeated get() calls read them all again.
        return newInstance(this.appProvider.get(), this.gsonProvider.get(),
                this.networkManagerProvider.get(), this.analyzerManagerProvider.get(),
                this.analyticsManagerProvider.get(), this.cortexPrefProvider.get(),
                this.envProvider.get(), this.userManagerProvider.get(),
                this.remoteConfigSourceProvider.get());
    }
}
