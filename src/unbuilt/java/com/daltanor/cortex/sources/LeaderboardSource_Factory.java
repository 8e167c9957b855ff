package com.daltanor.cortex.sources;

import com.daltanor.cortex.network.ApiGraphQL;

import e.c.e_2;

import h.a.a;

/**
 * Builds LeaderboardSource from an ApiGraphQL provider. Every get() call makes a new instance,
 * with no caching.
 */
public final class LeaderboardSource_Factory implements e_2<LeaderboardSource> {
  private final a<ApiGraphQL> apiGraphQLProvider;

  public LeaderboardSource_Factory(a<ApiGraphQL> apiGraphQLProvider) {
    this.apiGraphQLProvider = apiGraphQLProvider;
  }

  @Override
  public LeaderboardSource get() {
    return newInstance(apiGraphQLProvider.get());
  }

  public static LeaderboardSource_Factory create(a<ApiGraphQL> apiGraphQLProvider) {
    return new LeaderboardSource_Factory(apiGraphQLProvider);
  }

  public static LeaderboardSource newInstance(ApiGraphQL apiGraphQL) {
    return new LeaderboardSource(apiGraphQL);
  }
}
