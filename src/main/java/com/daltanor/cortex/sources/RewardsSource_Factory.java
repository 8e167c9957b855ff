/*
 * Dagger factory that creates RewardsSource objects, each from the ApiGraphQL the injected
 * provider supplies.
 */
package com.daltanor.cortex.sources;

import com.daltanor.cortex.network.ApiGraphQL;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RewardsSource_Factory implements Factory<RewardsSource> {
  private final Provider<ApiGraphQL> apiGraphQLProvider;

  public RewardsSource_Factory(Provider<ApiGraphQL> apiGraphQLProvider) {
    this.apiGraphQLProvider = apiGraphQLProvider;
  }

  @Override
  public RewardsSource get() {
    // Every call builds a fresh RewardsSource; whether the ApiGraphQL is shared depends on what
    // the provider returns.
    return newInstance(apiGraphQLProvider.get());
  }

  public static RewardsSource_Factory create(Provider<ApiGraphQL> apiGraphQLProvider) {
    return new RewardsSource_Factory(apiGraphQLProvider);
  }

  public static RewardsSource newInstance(ApiGraphQL apiGraphQL) {
    return new RewardsSource(apiGraphQL);
  }
}
