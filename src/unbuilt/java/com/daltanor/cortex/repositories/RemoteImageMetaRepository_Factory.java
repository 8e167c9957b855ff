package com.daltanor.cortex.repositories;

import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.sources.RemoteSource;

import e.c.e_2;

import h.a.a;

/**
 * Builds a RemoteImageMetaRepository from a preferences holder and a remote-source holder.
 */
public final class RemoteImageMetaRepository_Factory implements e_2<RemoteImageMetaRepository> {
    private final a<CortexPreferences> cortexPrefProvider;

    private final a<RemoteSource> remoteSourceProvider;

    public RemoteImageMetaRepository_Factory(a<CortexPreferences> cortexPrefProvider,
            a<RemoteSource> remoteSourceProvider) {
        this.cortexPrefProvider = cortexPrefProvider;
        this.remoteSourceProvider = remoteSourceProvider;
    }

    public static RemoteImageMetaRepository_Factory create(a<CortexPreferences> cortexPrefProvider,
            a<RemoteSource> remoteSourceProvider) {
        return new RemoteImageMetaRepository_Factory(cortexPrefProvider, remoteSourceProvider);
    }

    /**
     * Argument order follows the repository constructor: preferences first, then the remote
     * source.
     */
    public static RemoteImageMetaRepository newInstance(CortexPreferences cortexPref,
            RemoteSource remoteSource) {
        return new RemoteImageMetaRepository(cortexPref, remoteSource);
    }

    /**
     * Returns a new repository on each call, asking both holders in that same order.
     */
    @java.lang.Override
    public RemoteImageMetaRepository get() {
        return newInstance(cortexPrefProvider.get(), remoteSourceProvider.get());
    }
}
