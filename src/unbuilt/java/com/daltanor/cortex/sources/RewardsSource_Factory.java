package com.daltanor.cortex.sources;

import com.daltanor.cortex.network.ApiGraphQL;

import e.c.e_2;

import h.a.a;

/**
 * get() builds a fresh RewardsSource on every call from whatever ApiGraphQL the provider returns.
 */
public final class RewardsSource_Factory implements e_2<RewardsSource> {
  private final a<ApiGraphQL> apiGraphQLProvider;

  public RewardsSource_Factory(a<ApiGraphQL> apiGraphQLProvider) {
    this.apiGraphQLProvider = apiGraphQLProvider;
  }

  @Override
  public RewardsSource get() {
    return newInstance(apiGraphQLProvider.get());
  }

  public static RewardsSource_Factory create(a<ApiGraphQL> apiGraphQLProvider) {
    return new RewardsSource_Factory(apiGraphQLProvider);
  }

  public static RewardsSource newInstance(ApiGraphQL apiGraphQL) {
    return new RewardsSource(apiGraphQL);
  }
}
