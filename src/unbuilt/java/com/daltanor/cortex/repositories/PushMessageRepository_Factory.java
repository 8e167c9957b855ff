package com.daltanor.cortex.repositories;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.configuration.ServerEnvironment;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.sources.PushMessageSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a PushMessageRepository from five holders, one per constructor argument, kept in
 * constructor order.
 */
public final class PushMessageRepository_Factory implements Factory<PushMessageRepository> {
    private final Provider<CortexApplication> appProvider;

    private final Provider<CortexPreferences> cortexPrefProvider;

    private final Provider<ServerEnvironment> serverEnvironmentProvider;

    private final Provider<PushMessageSource> pushMessageSourceProvider;

    private final Provider<CortexUserManager> cortexUserManagerProvider;

    /**
     * Only stores the holders. No dependency is requested until get() runs.
     */
    public PushMessageRepository_Factory(Provider<CortexApplication> appProvider,
            Provider<CortexPreferences> cortexPrefProvider, Provider<ServerEnvironment> serverEnvironmentProvider,
            Provider<PushMessageSource> pushMessageSourceProvider,
            Provider<CortexUserManager> cortexUserManagerProvider) {
        this.appProvider = appProvider;
        this.cortexPrefProvider = cortexPrefProvider;
        this.serverEnvironmentProvider = serverEnvironmentProvider;
        this.pushMessageSourceProvider = pushMessageSourceProvider;
        this.cortexUserManagerProvider = cortexUserManagerProvider;
    }

    public static PushMessageRepository_Factory create(Provider<CortexApplication> appProvider,
            Provider<CortexPreferences> cortexPrefProvider, Provider<ServerEnvironment> serverEnvironmentProvider,
            Provider<PushMessageSource> pushMessageSourceProvider,
            Provider<CortexUserManager> cortexUserManagerProvider) {
        return new PushMessageRepository_Factory(appProvider, cortexPrefProvider, serverEnvironmentProvider, pushMessageSourceProvider, cortexUserManagerProvider);
    }

    /**
     * Always returns a new repository. The five argument types are all different, so a reordering
     * is caught at compile time.
     */
    public static PushMessageRepository newInstance(CortexApplication app,
            CortexPreferences cortexPref, ServerEnvironment serverEnvironment,
            PushMessageSource pushMessageSource, CortexUserManager cortexUserManager) {
        return new PushMessageRepository(app, cortexPref, serverEnvironment, pushMessageSource, cortexUserManager);
    }

    /**
     * Calls get() on the holders left to right and returns a new repository on every call.
     */
    @java.lang.Override
    public PushMessageRepository get() {
        return newInstance(appProvider.get(), cortexPrefProvider.get(), serverEnvironmentProvider.get(), pushMessageSourceProvider.get(), cortexUserManagerProvider.get());
    }
}
