/*
 * Supplies PublishedLayoutSource objects from three stored providers: NetworkManager,
 * DigitalTurbineInterface and ApiGraphQL. create() and the constructor only keep them. get() reads
 * all three on each call, and newInstance passes them positionally to the constructor, so every
 * get() returns a new PublishedLayoutSource.
 */
package com.daltanor.cortex.sources;

import com.daltanor.cortex.managers.NetworkManager;
import com.daltanor.cortex.network.ApiGraphQL;
import com.daltanor.cortex.network.DigitalTurbineInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PublishedLayoutSource_Factory implements Factory<PublishedLayoutSource> {
  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<DigitalTurbineInterface> dtInterfaceProvider;

  private final Provider<ApiGraphQL> apiGraphQLProvider;

  public PublishedLayoutSource_Factory(Provider<NetworkManager> networkManagerProvider,
      Provider<DigitalTurbineInterface> dtInterfaceProvider, Provider<ApiGraphQL> apiGraphQLProvider) {
    this.networkManagerProvider = networkManagerProvider;
    this.dtInterfaceProvider = dtInterfaceProvider;
    this.apiGraphQLProvider = apiGraphQLProvider;
  }

  @Override
  public PublishedLayoutSource get() {
    // Providers are read in constructor order, network manager first and ApiGraphQL last; an
    // exception from any of them stops the build before the constructor runs.
    return newInstance(networkManagerProvider.get(), dtInterfaceProvider.get(), apiGraphQLProvider.get());
  }

  public static PublishedLayoutSource_Factory create(Provider<NetworkManager> networkManagerProvider,
      Provider<DigitalTurbineInterface> dtInterfaceProvider, Provider<ApiGraphQL> apiGraphQLProvider) {
    return new PublishedLayoutSource_Factory(networkManagerProvider, dtInterfaceProvider, apiGraphQLProvider);
  }

  public static PublishedLayoutSource newInstance(NetworkManager networkManager,
      DigitalTurbineInterface dtInterface, ApiGraphQL apiGraphQL) {
    return new PublishedLayoutSource(networkManager, dtInterface, apiGraphQL);
  }
}
