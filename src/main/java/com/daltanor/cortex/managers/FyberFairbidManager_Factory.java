/*
 * Supplies FyberFairbidManager objects through Dagger's Factory interface. The eight providers
 * given to the constructor or to create are stored unresolved. Each call to get resolves all eight
 * and hands the values to newInstance, which calls the manager's constructor. The order is app,
 * Gson, network manager, analytics manager, environment, error message manager, user manager, then
 * remote config source. The factory keeps no built manager between calls.
 */
package com.daltanor.cortex.managers;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import app.config.AppIdEnvironment;
import com.daltanor.cortex.sources.RemoteConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FyberFairbidManager_Factory implements Factory<FyberFairbidManager> {
    /**
     * Providers are held unresolved, so creating the factory builds none of the manager's
     * dependencies; each provider's get runs only inside this factory's get.
     */
    private final Provider<CortexApplication> appProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<NetworkManager> networkManagerProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<AppIdEnvironment> envProvider;
    private final Provider<ErrorMessageManager> errorMessageManagerProvider;
    private final Provider<CortexUserManager> userManagerProvider;
    private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

    public FyberFairbidManager_Factory(Provider<CortexApplication> appProvider, Provider<Gson> gsonProvider,
            Provider<NetworkManager> networkManagerProvider,
            Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<AppIdEnvironment> envProvider,
            Provider<ErrorMessageManager> errorMessageManagerProvider,
            Provider<CortexUserManager> userManagerProvider,
            Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        // The providers are stored without null checks, so a null provider only shows up as a
        // NullPointerException at the first get.
        this.appProvider = appProvider;
        this.gsonProvider = gsonProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.envProvider = envProvider;
        this.errorMessageManagerProvider = errorMessageManagerProvider;
        this.userManagerProvider = userManagerProvider;
        this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    }

    public static FyberFairbidManager_Factory create(Provider<CortexApplication> appProvider,
            Provider<Gson> gsonProvider, Provider<NetworkManager> networkManagerProvider,
            Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<AppIdEnvironment> envProvider,
            Provider<ErrorMessageManager> errorMessageManagerProvider,
            Provider<CortexUserManager> userManagerProvider,
            Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        // Takes the same arguments, in the same order, as the constructor and adds nothing beyond
        // the new call.
        return new FyberFairbidManager_Factory(appProvider, gsonProvider, networkManagerProvider,
                analyticsManagerProvider, envProvider, errorMessageManagerProvider,
                userManagerProvider, remoteConfigSourceProvider);
    }

    public static FyberFairbidManager newInstance(CortexApplication app, Gson gson,
            NetworkManager networkManager, AnalyticsManager analyticsManager,
            AppIdEnvironment envProvider, ErrorMessageManager errorMessageManager,
            CortexUserManager userManager, RemoteConfigSource remoteConfigSource) {
        // Builds a manager from values that are already resolved, with no providers involved; the
        // parameter named envProvider carries the AppIdEnvironment value itself.
        return new FyberFairbidManager(app, gson, networkManager, analyticsManager, envProvider,
                errorMessageManager, userManager, remoteConfigSource);
    }

    @Override
    public FyberFairbidManager get() {
        // Java evaluates the arguments left to right, so the providers are resolved in field
        // order; if one throws, the later ones are not called and no manager is built.
        return newInstance(this.appProvider.get(), this.gsonProvider.get(),
                this.networkManagerProvider.get(), this.analyticsManagerProvider.get(),
                this.envProvider.get(), this.errorMessageManagerProvider.get(),
                this.userManagerProvider.get(), this.remoteConfigSourceProvider.get());
    }
}
