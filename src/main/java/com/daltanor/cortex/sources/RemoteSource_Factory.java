/*
 * Dagger factory that supplies RemoteSource instances, each built from an ExternalApiInterface
 * obtained from the injected provider.
 */
package com.daltanor.cortex.sources;

import com.daltanor.cortex.network.ExternalApiInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RemoteSource_Factory implements Factory<RemoteSource> {
  private final Provider<ExternalApiInterface> externalApiProvider;

  public RemoteSource_Factory(Provider<ExternalApiInterface> externalApiProvider) {
    this.externalApiProvider = externalApiProvider;
  }

  @Override
  public RemoteSource get() {
    // Each get() asks the provider again and constructs a new RemoteSource, so instances are not
    // shared through this factory.
    return newInstance(externalApiProvider.get());
  }

  public static RemoteSource_Factory create(Provider<ExternalApiInterface> externalApiProvider) {
    return new RemoteSource_Factory(externalApiProvider);
  }

  public static RemoteSource newInstance(ExternalApiInterface externalApi) {
    return new RemoteSource(externalApi);
  }
}
