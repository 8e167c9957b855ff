/*
 * Dagger factory that builds an ApiGraphQL from a NetworkManager and an ApolloClient. get builds a
 * new instance on each call from the current provider values, create wraps the two providers, and
 * newInstance builds directly from ready values.
 */
package com.daltanor.cortex.network;

import com.daltanor.cortex.managers.NetworkManager;

import com.apollographql.apollo3.ApolloClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiGraphQL_Factory implements Factory<ApiGraphQL> {
  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<ApolloClient> cortexClientProvider;

  public ApiGraphQL_Factory(Provider<NetworkManager> networkManagerProvider,
      Provider<ApolloClient> cortexClientProvider) {
    this.networkManagerProvider = networkManagerProvider;
    this.cortexClientProvider = cortexClientProvider;
  }

  @Override
  public ApiGraphQL get() {
    // Both providers are asked on every call, in constructor order: network manager first, then
    // client.
    return newInstance(networkManagerProvider.get(), cortexClientProvider.get());
  }

  public static ApiGraphQL_Factory create(Provider<NetworkManager> networkManagerProvider,
      Provider<ApolloClient> cortexClientProvider) {
    return new ApiGraphQL_Factory(networkManagerProvider, cortexClientProvider);
  }

  public static ApiGraphQL newInstance(NetworkManager networkManager, ApolloClient cortexClient) {
    return new ApiGraphQL(networkManager, cortexClient);
  }
}
