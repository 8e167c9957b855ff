package com.daltanor.cortex.sources;

import com.daltanor.cortex.network.ExternalApiInterface;

import e.c.e_2;

import h.a.a;

/**
 * Each get() asks the provider for an ExternalApiInterface and wraps it in a new RemoteSource.
 * Nothing is cached.
 */
public final class RemoteSource_Factory implements e_2<RemoteSource> {
  private final a<ExternalApiInterface> externalApiProvider;

  public RemoteSource_Factory(a<ExternalApiInterface> externalApiProvider) {
    this.externalApiProvider = externalApiProvider;
  }

  @Override
  public RemoteSource get() {
    return newInstance(externalApiProvider.get());
  }

  public static RemoteSource_Factory create(a<ExternalApiInterface> externalApiProvider) {
    return new RemoteSource_Factory(externalApiProvider);
  }

  public static RemoteSource newInstance(ExternalApiInterface externalApi) {
    return new RemoteSource(externalApi);
  }
}
