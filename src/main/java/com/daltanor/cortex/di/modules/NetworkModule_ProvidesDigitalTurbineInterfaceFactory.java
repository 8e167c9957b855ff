/*
 * Supplies DigitalTurbineInterface by passing the Retrofit from retrofitProvider to
 * NetworkModule.providesDigitalTurbineInterface and rejecting a null result. Each get() resolves
 * the provider again and stores nothing.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.network.DigitalTurbineInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesDigitalTurbineInterfaceFactory implements Factory<DigitalTurbineInterface> {
  private final NetworkModule module;

  /**
   * Any Retrofit provider fits this type, so create() must be given the one meant for this
   * interface. A mismatched provider compiles without complaint.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidesDigitalTurbineInterfaceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static NetworkModule_ProvidesDigitalTurbineInterfaceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesDigitalTurbineInterfaceFactory(module, retrofitProvider);
  }

  public static DigitalTurbineInterface providesDigitalTurbineInterface(NetworkModule module,
      Retrofit retrofit) {
    DigitalTurbineInterface instance = module.providesDigitalTurbineInterface(retrofit);
    return Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DigitalTurbineInterface get() {
    // An exception from retrofitProvider.get() propagates unchanged, and the module is not called.
    return providesDigitalTurbineInterface(module, retrofitProvider.get());
  }
}
