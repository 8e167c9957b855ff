/*
 * Dagger factory that builds an AssetsRepository from a ContentfulSource provider.
 */
package com.daltanor.cortex.repositories;

import com.daltanor.cortex.sources.ContentfulSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssetsRepository_Factory implements Factory<AssetsRepository> {
    private final Provider<ContentfulSource> contentfulSourceProvider;

    public AssetsRepository_Factory(final Provider<ContentfulSource> contentfulSourceProvider) {
        this.contentfulSourceProvider = contentfulSourceProvider;
    }

    public static AssetsRepository_Factory create(final Provider<ContentfulSource> contentfulSourceProvider) {
        return new AssetsRepository_Factory(contentfulSourceProvider);
    }

    /**
     * Lets code that already holds a source build the repository without going through a provider.
     */
    public static AssetsRepository newInstance(final ContentfulSource contentfulSource) {
        return new AssetsRepository(contentfulSource);
    }

    @Override
    public AssetsRepository get() {
        // Each get asks the provider again and returns a new AssetsRepository. This class keeps no
        // instance, so any sharing depends on the provider or its binding scope.
        return newInstance(this.contentfulSourceProvider.get());
    }
}
