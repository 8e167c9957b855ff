/*
 * Supplies OOBENarrativeRepository instances for Dagger from one ContentfulSource provider. get()
 * resolves the provider and builds the repository through newInstance.
 */
package com.daltanor.cortex.repositories;

import com.daltanor.cortex.sources.ContentfulSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OOBENarrativeRepository_Factory implements Factory<OOBENarrativeRepository> {
  private final Provider<ContentfulSource> contentfulSourceProvider;

  public OOBENarrativeRepository_Factory(Provider<ContentfulSource> contentfulSourceProvider) {
    this.contentfulSourceProvider = contentfulSourceProvider;
  }

  /**
   * Resolves the source on each call and wraps it in a new repository instance.
   */
  @Override
  public OOBENarrativeRepository get() {
    return newInstance(contentfulSourceProvider.get());
  }

  public static OOBENarrativeRepository_Factory create(
      Provider<ContentfulSource> contentfulSourceProvider) {
    return new OOBENarrativeRepository_Factory(contentfulSourceProvider);
  }

  public static OOBENarrativeRepository newInstance(ContentfulSource contentfulSource) {
    return new OOBENarrativeRepository(contentfulSource);
  }
}
