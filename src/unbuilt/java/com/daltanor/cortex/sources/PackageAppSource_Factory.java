package com.daltanor.cortex.sources;

import com.daltanor.cortex.network.ApiGraphQL;

import e.c.e_2;

import h.a.a;

/**
 * Builds PackageAppSource from an ApiGraphQL provider. Every get() call makes a new instance, with
 * no caching.
 */
public final class PackageAppSource_Factory implements e_2<PackageAppSource> {
  private final a<ApiGraphQL> apiGraphQLProvider;

  public PackageAppSource_Factory(a<ApiGraphQL> apiGraphQLProvider) {
    this.apiGraphQLProvider = apiGraphQLProvider;
  }

  @Override
  public PackageAppSource get() {
    return newInstance(apiGraphQLProvider.get());
  }

  public static PackageAppSource_Factory create(a<ApiGraphQL> apiGraphQLProvider) {
    return new PackageAppSource_Factory(apiGraphQLProvider);
  }

  public static PackageAppSource newInstance(ApiGraphQL apiGraphQL) {
    return new PackageAppSource(apiGraphQL);
  }
}
