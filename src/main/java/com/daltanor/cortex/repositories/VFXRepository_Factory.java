/*
 * Dagger factory for VFXRepository. It holds a Provider of ContentfulSource, and each get() asks
 * that holder for a source and wraps it in a new repository through newInstance.
 */
package com.daltanor.cortex.repositories;

import com.daltanor.cortex.sources.ContentfulSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VFXRepository_Factory implements Factory<VFXRepository> {
    private final Provider<ContentfulSource> contentfulSourceProvider;

    public VFXRepository_Factory(Provider<ContentfulSource> contentfulSourceProvider) {
        this.contentfulSourceProvider = contentfulSourceProvider;
    }

    public static VFXRepository_Factory create(Provider<ContentfulSource> contentfulSourceProvider) {
        return new VFXRepository_Factory(contentfulSourceProvider);
    }

    /**
     * The repository constructor rejects a null source, so passing null here throws at once.
     */
    public static VFXRepository newInstance(ContentfulSource contentfulSource) {
        return new VFXRepository(contentfulSource);
    }

    @java.lang.Override
    public VFXRepository get() {
        return newInstance(contentfulSourceProvider.get());
    }
}
