package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.network.RazerGoldApiInterface;

import e.c.e_2;
import e.c.h_2;

import h.a.a;

import retrofit2.Retrofit;

/**
 * Factory for the RazerGoldApiInterface that the module derives from a Retrofit instance.
 */
public final class NetworkModule_ProvidesRazerGoldApiInterfaceFactory implements e_2<RazerGoldApiInterface> {
  private final NetworkModule module;

  private final a<Retrofit> retrofitProvider;

  public NetworkModule_ProvidesRazerGoldApiInterfaceFactory(NetworkModule module,
      a<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RazerGoldApiInterface get() {
    // The Retrofit provider is read again on each call. This class keeps no instance of its own.
    return providesRazerGoldApiInterface(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvidesRazerGoldApiInterfaceFactory create(NetworkModule module,
      a<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesRazerGoldApiInterfaceFactory(module, retrofitProvider);
  }

  public static RazerGoldApiInterface providesRazerGoldApiInterface(NetworkModule module,
      Retrofit retrofit) {
    return h_2.c(module.providesRazerGoldApiInterface(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
