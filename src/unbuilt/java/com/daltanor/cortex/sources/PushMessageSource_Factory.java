package com.daltanor.cortex.sources;

import com.daltanor.cortex.network.ApiGraphQL;

import e.c.e_2;

import h.a.a;

/**
 * Each get() builds a new PushMessageSource from the provider's current value. No instance is
 * cached here.
 */
public final class PushMessageSource_Factory implements e_2<PushMessageSource> {
  private final a<ApiGraphQL> apiGraphQLProvider;

  public PushMessageSource_Factory(a<ApiGraphQL> apiGraphQLProvider) {
    this.apiGraphQLProvider = apiGraphQLProvider;
  }

  @Override
  public PushMessageSource get() {
    return newInstance(apiGraphQLProvider.get());
  }

  public static PushMessageSource_Factory create(a<ApiGraphQL> apiGraphQLProvider) {
    return new PushMessageSource_Factory(apiGraphQLProvider);
  }

  public static PushMessageSource newInstance(ApiGraphQL apiGraphQL) {
    return new PushMessageSource(apiGraphQL);
  }
}
