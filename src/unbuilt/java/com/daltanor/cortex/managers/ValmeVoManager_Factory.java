package com.daltanor.cortex.managers;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.sources.RemoteConfigSource;

import e.c.e_2;

import h.a.a;

/**
 * Builds an ValmeVoManager from five providers. Each get() returns a new manager.
 */
public final class ValmeVoManager_Factory implements e_2<ValmeVoManager> {
    private final a<CortexApplication> appProvider;
    private final a<UsageSessionManager> usageSessionManagerProvider;
    private final a<NetworkManager> networkManagerProvider;
    private final a<CortexPreferences> cortexPrefProvider;
    private final a<RemoteConfigSource> remoteConfigSourceProvider;

    /**
     * Only stores the providers. None is read until get() runs.
     */
    public ValmeVoManager_Factory(a<CortexApplication> appProvider,
            a<UsageSessionManager> usageSessionManagerProvider,
            a<NetworkManager> networkManagerProvider,
            a<CortexPreferences> cortexPrefProvider,
            a<RemoteConfigSource> remoteConfigSourceProvider) {
        this.appProvider = appProvider;
        this.usageSessionManagerProvider = usageSessionManagerProvider;
        this.networkManagerProvider = networkManagerProvider;
        this.cortexPrefProvider = cortexPrefProvider;
        this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    }

    public static ValmeVoManager_Factory create(a<CortexApplication> appProvider,
            a<UsageSessionManager> usageSessionManagerProvider,
            a<NetworkManager> networkManagerProvider,
            a<CortexPreferences> cortexPrefProvider,
            a<RemoteConfigSource> remoteConfigSourceProvider) {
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
        // Reads all five providers on every call.
        return newInstance(this.appProvider.get(), this.usageSessionManagerProvider.get(),
                this.networkManagerProvider.get(), this.cortexPrefProvider.get(),
                this.remoteConfigSourceProvider.get());
    }
}
