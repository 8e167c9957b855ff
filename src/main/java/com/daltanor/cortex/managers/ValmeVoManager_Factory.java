/*
 * Produces ValmeVoManager objects through Dagger's Factory interface. It stores providers for the
 * app, a usage session manager, the network manager, preferences and remote config. get resolves
 * each of them and passes them to newInstance, which calls the manager's constructor.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.sources.RemoteConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds an ValmeVoManager from five providers. Each get() returns a new manager.
 */
public final class ValmeVoManager_Factory implements Factory<ValmeVoManager> {
    private final Provider<CortexApplication> appProvider;
    /**
     * Two of the dependencies are managers themselves, so each get also triggers their providers,
     * and whatever those providers build.
     */
    private final Provider<UsageSessionManager> usageSessionManagerProvider;
    private final Provider<NetworkManager> networkManagerProvider;
    private final Provider<CortexPreferences> cortexPrefProvider;
    private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

    public ValmeVoManager_Factory(Provider<CortexApplication> appProvider,
            Provider<UsageSessionManager> usageSessionManagerProvider,
            Provider<NetworkManager> networkManagerProvider,
            Provider<CortexPreferences> cortexPrefProvider,
            Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        // Stores the providers unchanged; each one is first called inside get.
        this.appProvider = appProvider;
        this.usageSessionManagerProvider = usageSessionManagerProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.cortexPrefProvider = cortexPrefProvider;
        this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    }

    public static ValmeVoManager_Factory create(Provider<CortexApplication> appProvider,
            Provider<UsageSessionManager> usageSessionManagerProvider,
            Provider<NetworkManager> networkManagerProvider,
            Provider<CortexPreferences> cortexPrefProvider,
            Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        // Mirrors the constructor's parameter list and order.
        return new ValmeVoManager_Factory(appProvider, usageSessionManagerProvider,
                networkManagerProvider, cortexPrefProvider, remoteConfigSourceProvider);
    }

    /**
     * The application arrives under the name context. Argument order matches the
     * ValmeVoManager constructor.
     */
    public static ValmeVoManager newInstance(CortexApplication context,
            UsageSessionManager usageSessionManager, NetworkManager networkManager,
            CortexPreferences cortexPref,
            RemoteConfigSource remoteConfigSource) {
        return new ValmeVoManager(context, usageSessionManager, networkManager, cortexPref,
                remoteConfigSource);
    }

    @Override
    public ValmeVoManager get() {
        // Resolves the five providers left to right, from app to remote config; an exception from
        // any provider stops the build and skips the providers after it.
        return newInstance(this.appProvider.get(), this.usageSessionManagerProvider.get(),
                this.networkManagerProvider.get(), this.cortexPrefProvider.get(),
                this.remoteConfigSourceProvider.get());
    }
}
