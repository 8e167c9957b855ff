/*
 * Supplies CosmeticSource objects: the constructor and create() only store the ApiGraphQL
 * provider, and get() reads it and calls newInstance, so each get() returns a new CosmeticSource.
 */
package com.daltanor.cortex.sources;

import com.daltanor.cortex.network.ApiGraphQL;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CosmeticSource_Factory implements Factory<CosmeticSource> {
  private final Provider<ApiGraphQL> apiGraphQLProvider;

  public CosmeticSource_Factory(Provider<ApiGraphQL> apiGraphQLProvider) {
    this.apiGraphQLProvider = apiGraphQLProvider;
  }

  @Override
  public CosmeticSource get() {
    // Any exception from the provider propagates before the constructor runs.
    return newInstance(apiGraphQLProvider.get());
  }

  public static CosmeticSource_Factory create(Provider<ApiGraphQL> apiGraphQLProvider) {
    return new CosmeticSource_Factory(apiGraphQLProvider);
  }

  public static CosmeticSource newInstance(ApiGraphQL apiGraphQL) {
    return new CosmeticSource(apiGraphQL);
  }
}
