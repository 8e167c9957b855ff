package com.daltanor.cortex.repositories;

import com.daltanor.cortex.sources.ContentfulSource;

import e.c.e_2;

import h.a.a;

/**
 * Builds a VFXRepository from a single ContentfulSource holder.
 */
public final class VFXRepository_Factory implements e_2<VFXRepository> {
    private final a<ContentfulSource> contentfulSourceProvider;

    public VFXRepository_Factory(a<ContentfulSource> contentfulSourceProvider) {
        this.contentfulSourceProvider = contentfulSourceProvider;
    }

    public static VFXRepository_Factory create(a<ContentfulSource> contentfulSourceProvider) {
        return new VFXRepository_Factory(contentfulSourceProvider);
    }

    public static VFXRepository newInstance(ContentfulSource contentfulSource) {
        return new VFXRepository(contentfulSource);
    }

    /**
     * Returns a new repository on each call, requesting the source again.
     */
    @java.lang.Override
    public VFXRepository get() {
        return newInstance(contentfulSourceProvider.get());
    }
}
