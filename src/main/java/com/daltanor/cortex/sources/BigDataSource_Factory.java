/*
 * Supplies BigDataSource objects: the constructor and create() only store a Gson provider and a
 * BigDataInterface provider, and get() reads both and passes them to newInstance, so each call
 * returns a new BigDataSource.
 */
package com.daltanor.cortex.sources;

import com.google.gson.Gson;
import com.daltanor.cortex.network.BigDataInterface;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BigDataSource_Factory implements Factory<BigDataSource> {
  private final Provider<Gson> gsonProvider;

  private final Provider<BigDataInterface> bigDataInterfaceProvider;

  public BigDataSource_Factory(Provider<Gson> gsonProvider,
      Provider<BigDataInterface> bigDataInterfaceProvider) {
    this.gsonProvider = gsonProvider;
    this.bigDataInterfaceProvider = bigDataInterfaceProvider;
  }

  @Override
  public BigDataSource get() {
    // Gson is read before BigDataInterface, matching the constructor's parameter order.
    return newInstance(gsonProvider.get(), bigDataInterfaceProvider.get());
  }

  public static BigDataSource_Factory create(Provider<Gson> gsonProvider,
      Provider<BigDataInterface> bigDataInterfaceProvider) {
    return new BigDataSource_Factory(gsonProvider, bigDataInterfaceProvider);
  }

  public static BigDataSource newInstance(Gson gson, BigDataInterface bigDataInterface) {
    return new BigDataSource(gson, bigDataInterface);
  }
}
