package com.daltanor.cortex.repositories;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.configuration.ServerEnvironment;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.sources.PushMessageSource;

import e.c.e_2;

import h.a.a;

/**
 * Builds a PushMessageRepository from five holders, one per constructor argument, kept in
 * constructor order.
 */
public final class PushMessageRepository_Factory implements e_2<PushMessageRepository> {
    private final a<CortexApplication> appProvider;

    private final a<CortexPreferences> cortexPrefProvider;

    private final a<ServerEnvironment> serverEnvironmentProvider;

    private final a<PushMessageSource> pushMessageSourceProvider;

    private final a<CortexUserManager> cortexUserManagerProvider;

    /**
     * Only stores the holders. No dependency is requested until get() runs.
     */
    public PushMessageRepository_Factory(a<CortexApplication> appProvider,
            a<CortexPreferences> cortexPrefProvider, a<ServerEnvironment> serverEnvironmentProvider,
            a<PushMessageSource> pushMessageSourceProvider,
            a<CortexUserManager> cortexUserManagerProvider) {
        this.appProvider = appProvider;
        this.cortexPrefProvider = cortexPrefProvider;
        this.serverEnvironmentProvider = serverEnvironmentProvider;
        this.pushMessageSourceProvider = pushMessageSourceProvider;
        this.cortexUserManagerProvider = cortexUserManagerProvider;
    }

    public static PushMessageRepository_Factory create(a<CortexApplication> appProvider,
            a<CortexPreferences> cortexPrefProvider, a<ServerEnvironment> serverEnvironmentProvider,
            a<PushMessageSource> pushMessageSourceProvider,
            a<CortexUserManager> cortexUserManagerProvider) {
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
