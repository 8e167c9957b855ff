package com.daltanor.cortex.sources;

import com.daltanor.cortex.managers.NetworkManager;
import com.daltanor.cortex.network.ApiGraphQL;
import com.daltanor.cortex.network.DigitalTurbineInterface;

import e.c.e_2;

import h.a.a;

/**
 * Builds PublishedLayoutSource from network manager, DigitalTurbineInterface and ApiGraphQL
 * providers. Every get() call creates a new instance.
 */
public final class PublishedLayoutSource_Factory implements e_2<PublishedLayoutSource> {
  private final a<NetworkManager> networkManagerProvider;

  private final a<DigitalTurbineInterface> dtInterfaceProvider;

  private final a<ApiGraphQL> apiGraphQLProvider;

  public PublishedLayoutSource_Factory(a<NetworkManager> networkManagerProvider,
      a<DigitalTurbineInterface> dtInterfaceProvider, a<ApiGraphQL> apiGraphQLProvider) {
    this.networkManagerProvider = networkManagerProvider;
    this.dtInterfaceProvider = dtInterfaceProvider;
    this.apiGraphQLProvider = apiGraphQLProvider;
  }

  @Override
  public PublishedLayoutSource get() {
    // All three dependencies are resolved here, in the order the PublishedLayoutSource constructor
    // takes them.
    return newInstance(networkManagerProvider.get(), dtInterfaceProvider.get(), apiGraphQLProvider.get());
  }

  public static PublishedLayoutSource_Factory create(a<NetworkManager> networkManagerProvider,
      a<DigitalTurbineInterface> dtInterfaceProvider, a<ApiGraphQL> apiGraphQLProvider) {
    return new PublishedLayoutSource_Factory(networkManagerProvider, dtInterfaceProvider, apiGraphQLProvider);
  }

  public static PublishedLayoutSource newInstance(NetworkManager networkManager,
      DigitalTurbineInterface dtInterface, ApiGraphQL apiGraphQL) {
    return new PublishedLayoutSource(networkManager, dtInterface, apiGraphQL);
  }
}
