package com.daltanor.cortex.sources;

import com.daltanor.cortex.network.ApiGraphQL;

import e.c.e_2;

import h.a.a;

/**
 * Each get asks the provider for an ApiGraphQL and builds a new WalletSource; this factory keeps
 * no instance.
 */
public final class WalletSource_Factory implements e_2<WalletSource> {
  private final a<ApiGraphQL> apiGraphQLProvider;

  public WalletSource_Factory(a<ApiGraphQL> apiGraphQLProvider) {
    this.apiGraphQLProvider = apiGraphQLProvider;
  }

  @Override
  public WalletSource get() {
    return newInstance(apiGraphQLProvider.get());
  }

  public static WalletSource_Factory create(a<ApiGraphQL> apiGraphQLProvider) {
    return new WalletSource_Factory(apiGraphQLProvider);
  }

  public static WalletSource newInstance(ApiGraphQL apiGraphQL) {
    return new WalletSource(apiGraphQL);
  }
}
