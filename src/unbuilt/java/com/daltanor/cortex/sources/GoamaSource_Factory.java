package com.daltanor.cortex.sources;

import com.daltanor.cortex.network.ApiGraphQL;

import e.c.e_2;

import h.a.a;

/**
 * Builds GoamaSource from an ApiGraphQL provider. Each get() makes a new instance rather than
 * reusing one.
 */
public final class GoamaSource_Factory implements e_2<GoamaSource> {
  private final a<ApiGraphQL> apiGraphQLProvider;

  public GoamaSource_Factory(a<ApiGraphQL> apiGraphQLProvider) {
    this.apiGraphQLProvider = apiGraphQLProvider;
  }

  @Override
  public GoamaSource get() {
    return newInstance(apiGraphQLProvider.get());
  }

  public static GoamaSource_Factory create(a<ApiGraphQL> apiGraphQLProvider) {
    return new GoamaSource_Factory(apiGraphQLProvider);
  }

  public static GoamaSource newInstance(ApiGraphQL apiGraphQL) {
    return new GoamaSource(apiGraphQL);
  }
}
