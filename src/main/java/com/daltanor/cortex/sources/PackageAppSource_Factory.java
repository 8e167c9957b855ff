/*
 * Supplies PackageAppSource objects: create() and the constructor keep the ApiGraphQL provider,
 * and get() reads it and passes it to newInstance, building a new PackageAppSource per call.
 */
package com.daltanor.cortex.sources;

import com.daltanor.cortex.network.ApiGraphQL;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PackageAppSource_Factory implements Factory<PackageAppSource> {
  private final Provider<ApiGraphQL> apiGraphQLProvider;

  public PackageAppSource_Factory(Provider<ApiGraphQL> apiGraphQLProvider) {
    this.apiGraphQLProvider = apiGraphQLProvider;
  }

  @Override
  public PackageAppSource get() {
    // Reading the provider here defers the ApiGraphQL lookup until a source is requested.
    return newInstance(apiGraphQLProvider.get());
  }

  public static PackageAppSource_Factory create(Provider<ApiGraphQL> apiGraphQLProvider) {
    return new PackageAppSource_Factory(apiGraphQLProvider);
  }

  public static PackageAppSource newInstance(ApiGraphQL apiGraphQL) {
    return new PackageAppSource(apiGraphQL);
  }
}
