package com.daltanor.cortex.repositories;

import com.daltanor.cortex.sources.RemoteConfigSource;

import e.c.e_2;

import h.a.a;

/**
 * Builds a RemoteConfigRepository from a single RemoteConfigSource holder.
 */
public final class RemoteConfigRepository_Factory implements e_2<RemoteConfigRepository> {
    private final a<RemoteConfigSource> remoteConfigSourceProvider;

    public RemoteConfigRepository_Factory(a<RemoteConfigSource> remoteConfigSourceProvider) {
        this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    }

    public static RemoteConfigRepository_Factory create(
            a<RemoteConfigSource> remoteConfigSourceProvider) {
        return new RemoteConfigRepository_Factory(remoteConfigSourceProvider);
    }

    public static RemoteConfigRepository newInstance(RemoteConfigSource remoteConfigSource) {
        return new RemoteConfigRepository(remoteConfigSource);
    }

    /**
     * Asks for the source again and returns a new repository on every call.
     */
    @java.lang.Override
    public RemoteConfigRepository get() {
        return newInstance(remoteConfigSourceProvider.get());
    }
}
