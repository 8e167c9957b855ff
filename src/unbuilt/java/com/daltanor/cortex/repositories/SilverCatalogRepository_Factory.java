package com.daltanor.cortex.repositories;

import com.daltanor.cortex.sources.SilverCatalogSource;

import e.c.e_2;

import h.a.a;

/**
 * Builds a SilverCatalogRepository from a single SilverCatalogSource holder.
 */
public final class SilverCatalogRepository_Factory implements e_2<SilverCatalogRepository> {
    private final a<SilverCatalogSource> silverCatalogSourceProvider;

    public SilverCatalogRepository_Factory(a<SilverCatalogSource> silverCatalogSourceProvider) {
        this.silverCatalogSourceProvider = silverCatalogSourceProvider;
    }

    public static SilverCatalogRepository_Factory create(
            a<SilverCatalogSource> silverCatalogSourceProvider) {
        return new SilverCatalogRepository_Factory(silverCatalogSourceProvider);
    }

    public static SilverCatalogRepository newInstance(SilverCatalogSource silverCatalogSource) {
        return new SilverCatalogRepository(silverCatalogSource);
    }

    /**
     * Returns a new repository on every call, asking the source holder each time.
     */
    @java.lang.Override
    public SilverCatalogRepository get() {
        return newInstance(silverCatalogSourceProvider.get());
    }
}
