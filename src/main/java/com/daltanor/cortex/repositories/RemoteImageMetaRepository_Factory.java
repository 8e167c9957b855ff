/*
 * Dagger factory for RemoteImageMetaRepository that holds one Provider for CortexPreferences and
 * one for RemoteSource. Each get() asks both holders, preferences first, and passes the results to
 * newInstance, so every call yields a new repository.
 */
package com.daltanor.cortex.repositories;

import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.sources.RemoteSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteImageMetaRepository_Factory implements Factory<RemoteImageMetaRepository> {
    private final Provider<CortexPreferences> cortexPrefProvider;

    private final Provider<RemoteSource> remoteSourceProvider;

    public RemoteImageMetaRepository_Factory(Provider<CortexPreferences> cortexPrefProvider,
            Provider<RemoteSource> remoteSourceProvider) {
        // Holders are stored unchecked, so a null one surfaces as a NullPointerException on get().
        this.cortexPrefProvider = cortexPrefProvider;
        this.remoteSourceProvider = remoteSourceProvider;
    }

    public static RemoteImageMetaRepository_Factory create(Provider<CortexPreferences> cortexPrefProvider,
            Provider<RemoteSource> remoteSourceProvider) {
        return new RemoteImageMetaRepository_Factory(cortexPrefProvider, remoteSourceProvider);
    }

    public static RemoteImageMetaRepository newInstance(CortexPreferences cortexPref,
            RemoteSource remoteSource) {
        return new RemoteImageMetaRepository(cortexPref, remoteSource);
    }

    @java.lang.Override
    public RemoteImageMetaRepository get() {
        // If the preferences holder throws, the RemoteSource holder is never asked.
        return newInstance(cortexPrefProvider.get(), remoteSourceProvider.get());
    }
}
