/*
 * Dagger factory for WalletSource: it holds an ApiGraphQL provider, and each get() resolves that
 * provider and hands the result to newInstance, which builds a new WalletSource. create and
 * newInstance are static entry points for the same steps.
 */
package com.daltanor.cortex.sources;

import com.daltanor.cortex.network.ApiGraphQL;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WalletSource_Factory implements Factory<WalletSource> {
  private final Provider<ApiGraphQL> apiGraphQLProvider;

  public WalletSource_Factory(Provider<ApiGraphQL> apiGraphQLProvider) {
    this.apiGraphQLProvider = apiGraphQLProvider;
  }

  @Override
  public WalletSource get() {
    return newInstance(apiGraphQLProvider.get());
  }

  public static WalletSource_Factory create(Provider<ApiGraphQL> apiGraphQLProvider) {
    return new WalletSource_Factory(apiGraphQLProvider);
  }

  public static WalletSource newInstance(ApiGraphQL apiGraphQL) {
    return new WalletSource(apiGraphQL);
  }
}
