/*
 * Builds TapjoyManager instances for a Dagger component from nine providers. create or the
 * constructor only stores the providers; get() later resolves each one and passes the values to
 * newInstance, which is the single place that calls the TapjoyManager constructor. Nothing built
 * is kept in the factory, so each get() produces a new TapjoyManager.
 */
package com.daltanor.cortex.managers;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import app.config.TapjoyEnvironment;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.sources.RemoteConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TapjoyManager_Factory implements Factory<TapjoyManager> {
    /**
     * Providers stay unresolved until get(), so creating the factory fetches no dependency; the
     * field order matches TapjoyManager's constructor order.
     */
    private final Provider<CortexApplication> appProvider;
    private final Provider<TapjoyEnvironment> tapjoyEnvironmentProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<NetworkManager> networkManagerProvider;
    private final Provider<CortexPreferences> cortexPrefProvider;
    private final Provider<ErrorMessageManager> errorMessageManagerProvider;
    private final Provider<CortexUserManager> cortexUserManagerProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

    public TapjoyManager_Factory(Provider<CortexApplication> appProvider,
            Provider<TapjoyEnvironment> tapjoyEnvironmentProvider,
            Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<NetworkManager> networkManagerProvider, Provider<CortexPreferences> cortexPrefProvider,
            Provider<ErrorMessageManager> errorMessageManagerProvider,
            Provider<CortexUserManager> cortexUserManagerProvider, Provider<Gson> gsonProvider,
            Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        // Stores the providers without calling them, so any failure from a dependency shows up
        // only when get() runs.
        this.appProvider = appProvider;
        this.tapjoyEnvironmentProvider = tapjoyEnvironmentProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.cortexPrefProvider = cortexPrefProvider;
        this.errorMessageManagerProvider = errorMessageManagerProvider;
        this.cortexUserManagerProvider = cortexUserManagerProvider;
        this.gsonProvider = gsonProvider;
        this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    }

    public static TapjoyManager_Factory create(Provider<CortexApplication> appProvider,
            Provider<TapjoyEnvironment> tapjoyEnvironmentProvider,
            Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<NetworkManager> networkManagerProvider, Provider<CortexPreferences> cortexPrefProvider,
            Provider<ErrorMessageManager> errorMessageManagerProvider,
            Provider<CortexUserManager> cortexUserManagerProvider, Provider<Gson> gsonProvider,
            Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        // Each call returns a separate factory; no factory is cached or shared here.
        return new TapjoyManager_Factory(appProvider, tapjoyEnvironmentProvider, analyticsManagerProvider,
                networkManagerProvider, cortexPrefProvider, errorMessageManagerProvider,
                cortexUserManagerProvider, gsonProvider, remoteConfigSourceProvider);
    }

    public static TapjoyManager newInstance(CortexApplication app,
            TapjoyEnvironment tapjoyEnvironment, AnalyticsManager analyticsManager,
            NetworkManager networkManager, CortexPreferences cortexPref,
            ErrorMessageManager errorMessageManager, CortexUserManager cortexUserManager, Gson gson,
            RemoteConfigSource remoteConfigSource) {
        // Takes already-resolved values and skips the providers entirely, forwarding all nine
        // arguments to TapjoyManager in the order received.
        return new TapjoyManager(app, tapjoyEnvironment, analyticsManager, networkManager, cortexPref,
                errorMessageManager, cortexUserManager, gson, remoteConfigSource);
    }

    @Override
    public TapjoyManager get() {
        // Resolves the providers left to right in Java argument order, app first and remote config
        // last; if one throws, the later ones are not asked and no TapjoyManager is made. Every
        // call resolves all nine again, so nothing is reused between calls at this level.
        return newInstance(appProvider.get(), tapjoyEnvironmentProvider.get(), analyticsManagerProvider.get(),
                networkManagerProvider.get(), cortexPrefProvider.get(), errorMessageManagerProvider.get(),
                cortexUserManagerProvider.get(), gsonProvider.get(), remoteConfigSourceProvider.get());
    }
}
