package com.daltanor.cortex.sources;

import com.daltanor.cortex.network.ApiGraphQL;

import e.c.e_2;

import h.a.a;

/**
 * Builds CosmeticSource from an ApiGraphQL provider. Every get() call makes a new instance, with
 * no caching.
 */
public final class CosmeticSource_Factory implements e_2<CosmeticSource> {
  private final a<ApiGraphQL> apiGraphQLProvider;

  public CosmeticSource_Factory(a<ApiGraphQL> apiGraphQLProvider) {
    this.apiGraphQLProvider = apiGraphQLProvider;
  }

  @Override
  public CosmeticSource get() {
    return newInstance(apiGraphQLProvider.get());
  }

  public static CosmeticSource_Factory create(a<ApiGraphQL> apiGraphQLProvider) {
    return new CosmeticSource_Factory(apiGraphQLProvider);
  }

  public static CosmeticSource newInstance(ApiGraphQL apiGraphQL) {
    return new CosmeticSource(apiGraphQL);
  }
}
