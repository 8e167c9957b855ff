/*
 * Supplies LeaderboardSource objects: the stored ApiGraphQL provider is read inside get(), and
 * newInstance wraps the result in a new LeaderboardSource, so no instance is reused across calls.
 */
package com.daltanor.cortex.sources;

import com.daltanor.cortex.network.ApiGraphQL;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LeaderboardSource_Factory implements Factory<LeaderboardSource> {
  private final Provider<ApiGraphQL> apiGraphQLProvider;

  public LeaderboardSource_Factory(Provider<ApiGraphQL> apiGraphQLProvider) {
    this.apiGraphQLProvider = apiGraphQLProvider;
  }

  @Override
  public LeaderboardSource get() {
    return newInstance(apiGraphQLProvider.get());
  }

  public static LeaderboardSource_Factory create(Provider<ApiGraphQL> apiGraphQLProvider) {
    return new LeaderboardSource_Factory(apiGraphQLProvider);
  }

  /**
   * Usable without a factory when an ApiGraphQL is already at hand.
   */
  public static LeaderboardSource newInstance(ApiGraphQL apiGraphQL) {
    return new LeaderboardSource(apiGraphQL);
  }
}
