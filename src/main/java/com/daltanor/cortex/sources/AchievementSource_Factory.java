/*
 * Supplies AchievementSource objects for injection: get() asks the stored provider for an
 * ApiGraphQL and passes it to newInstance, so each call builds a new AchievementSource.
 */
package com.daltanor.cortex.sources;

import com.daltanor.cortex.network.ApiGraphQL;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AchievementSource_Factory implements Factory<AchievementSource> {
  private final Provider<ApiGraphQL> apiGraphQLProvider;

  public AchievementSource_Factory(Provider<ApiGraphQL> apiGraphQLProvider) {
    this.apiGraphQLProvider = apiGraphQLProvider;
  }

  @Override
  public AchievementSource get() {
    // The provider is read on every call rather than once at construction.
    return newInstance(apiGraphQLProvider.get());
  }

  public static AchievementSource_Factory create(Provider<ApiGraphQL> apiGraphQLProvider) {
    return new AchievementSource_Factory(apiGraphQLProvider);
  }

  public static AchievementSource newInstance(ApiGraphQL apiGraphQL) {
    return new AchievementSource(apiGraphQL);
  }
}
