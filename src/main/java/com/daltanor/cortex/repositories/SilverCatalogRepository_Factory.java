/*
 * Dagger factory for SilverCatalogRepository. It holds a Provider of SilverCatalogSource, and each
 * get() asks that holder for a source and wraps it in a new repository.
 */
package com.daltanor.cortex.repositories;

import com.daltanor.cortex.sources.SilverCatalogSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SilverCatalogRepository_Factory implements Factory<SilverCatalogRepository> {
    private final Provider<SilverCatalogSource> silverCatalogSourceProvider;

    public SilverCatalogRepository_Factory(Provider<SilverCatalogSource> silverCatalogSourceProvider) {
        this.silverCatalogSourceProvider = silverCatalogSourceProvider;
    }

    public static SilverCatalogRepository_Factory create(
            Provider<SilverCatalogSource> silverCatalogSourceProvider) {
        return new SilverCatalogRepository_Factory(silverCatalogSourceProvider);
    }

    /**
     * The repository constructor rejects a null source, so passing null here throws immediately.
     */
    public static SilverCatalogRepository newInstance(SilverCatalogSource silverCatalogSource) {
        return new SilverCatalogRepository(silverCatalogSource);
    }

    @java.lang.Override
    public SilverCatalogRepository get() {
        // A null from the holder therefore fails here, not later during a fetch.
        return newInstance(silverCatalogSourceProvider.get());
    }
}
