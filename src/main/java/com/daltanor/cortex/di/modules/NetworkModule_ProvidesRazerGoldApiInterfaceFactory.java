/*
 * Supplies the gold API interface by taking a Retrofit from its provider on each get and passing
 * it to NetworkModule.providesRazerGoldApiInterface. A null result is rejected by the static
 * helper, which can also be called directly with a Retrofit in hand.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.network.RazerGoldApiInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesRazerGoldApiInterfaceFactory implements Factory<RazerGoldApiInterface> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidesRazerGoldApiInterfaceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RazerGoldApiInterface get() {
    // Retrofit is resolved only here, so a failure in its binding shows up on the first get rather
    // than when the factory is created.
    return providesRazerGoldApiInterface(module, retrofitProvider.get());
  }

  public static NetworkModule_ProvidesRazerGoldApiInterfaceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesRazerGoldApiInterfaceFactory(module, retrofitProvider);
  }

  public static RazerGoldApiInterface providesRazerGoldApiInterface(NetworkModule module,
      Retrofit retrofit) {
    // A null interface from the module becomes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.providesRazerGoldApiInterface(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
