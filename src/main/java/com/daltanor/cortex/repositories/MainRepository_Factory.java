/*
 * Supplies MainRepository instances for Dagger from a single ContentfulSource provider. get()
 * resolves it and calls the constructor through newInstance.
 */
package com.daltanor.cortex.repositories;

import com.daltanor.cortex.sources.ContentfulSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainRepository_Factory implements Factory<MainRepository> {
  private final Provider<ContentfulSource> contentfulSourceProvider;

  public MainRepository_Factory(Provider<ContentfulSource> contentfulSourceProvider) {
    this.contentfulSourceProvider = contentfulSourceProvider;
  }

  /**
   * Resolves the provider on every call, so each call returns a new MainRepository.
   */
  @Override
  public MainRepository get() {
    return newInstance(contentfulSourceProvider.get());
  }

  public static MainRepository_Factory create(Provider<ContentfulSource> contentfulSourceProvider) {
    return new MainRepository_Factory(contentfulSourceProvider);
  }

  public static MainRepository newInstance(ContentfulSource contentfulSource) {
    return new MainRepository(contentfulSource);
  }
}
