/*
 * Supplies GoamaSource objects: get() reads the ApiGraphQL provider on every call and passes the
 * result to newInstance, which always constructs a new GoamaSource.
 */
package com.daltanor.cortex.sources;

import com.daltanor.cortex.network.ApiGraphQL;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoamaSource_Factory implements Factory<GoamaSource> {
  private final Provider<ApiGraphQL> apiGraphQLProvider;

  public GoamaSource_Factory(Provider<ApiGraphQL> apiGraphQLProvider) {
    this.apiGraphQLProvider = apiGraphQLProvider;
  }

  @Override
  public GoamaSource get() {
    return newInstance(apiGraphQLProvider.get());
  }

  public static GoamaSource_Factory create(Provider<ApiGraphQL> apiGraphQLProvider) {
    // Only stores the provider; nothing is resolved until get().
    return new GoamaSource_Factory(apiGraphQLProvider);
  }

  public static GoamaSource newInstance(ApiGraphQL apiGraphQL) {
    return new GoamaSource(apiGraphQL);
  }
}
