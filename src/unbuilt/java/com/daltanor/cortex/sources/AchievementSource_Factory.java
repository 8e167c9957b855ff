package com.daltanor.cortex.sources;

import com.daltanor.cortex.network.ApiGraphQL;

import e.c.e_2;

import h.a.a;

/**
 * Builds AchievementSource from an ApiGraphQL provider. Every get() call makes a new instance, and
 * nothing is cached here.
 */
public final class AchievementSource_Factory implements e_2<AchievementSource> {
  private final a<ApiGraphQL> apiGraphQLProvider;

  public AchievementSource_Factory(a<ApiGraphQL> apiGraphQLProvider) {
    this.apiGraphQLProvider = apiGraphQLProvider;
  }

  @Override
  public AchievementSource get() {
    return newInstance(apiGraphQLProvider.get());
  }

  public static AchievementSource_Factory create(a<ApiGraphQL> apiGraphQLProvider) {
    return new AchievementSource_Factory(apiGraphQLProvider);
  }

  public static AchievementSource newInstance(ApiGraphQL apiGraphQL) {
    return new AchievementSource(apiGraphQL);
  }
}
