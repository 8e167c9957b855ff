/*
 * Dagger factory for RemoteConfigRepository. It holds one Provider of RemoteConfigSource, and on
 * each get() it asks that holder for a source and builds a new repository around it through
 * newInstance.
 */
package com.daltanor.cortex.repositories;

import com.daltanor.cortex.sources.RemoteConfigSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteConfigRepository_Factory implements Factory<RemoteConfigRepository> {
    private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

    public RemoteConfigRepository_Factory(Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        // No null check is made here, so a null holder fails on the first get().
        this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    }

    public static RemoteConfigRepository_Factory create(
            Provider<RemoteConfigSource> remoteConfigSourceProvider) {
        return new RemoteConfigRepository_Factory(remoteConfigSourceProvider);
    }

    /**
     * Usable without a factory when a RemoteConfigSource is already at hand.
     */
    public static RemoteConfigRepository newInstance(RemoteConfigSource remoteConfigSource) {
        return new RemoteConfigRepository(remoteConfigSource);
    }

    @java.lang.Override
    public RemoteConfigRepository get() {
        return newInstance(remoteConfigSourceProvider.get());
    }
}
