/*
 * Supplies BigDataInterface by resolving a Retrofit from retrofitProvider and handing it to
 * NetworkModule.providesBigDataInterface, then null-checking the result. Each get() repeats this
 * and nothing is stored.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.network.BigDataInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesBigDataInterfaceFactory implements Factory<BigDataInterface> {
  private final NetworkModule module;

  /**
   * Typed only as Retrofit, like the providers of several other factories here. Which Retrofit
   * arrives depends on what is passed to create(), not on anything this class checks.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidesBigDataInterfaceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static NetworkModule_ProvidesBigDataInterfaceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesBigDataInterfaceFactory(module, retrofitProvider);
  }

  public static BigDataInterface providesBigDataInterface(NetworkModule module, Retrofit retrofit) {
    BigDataInterface instance = module.providesBigDataInterface(retrofit);
    return Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public BigDataInterface get() {
    return providesBigDataInterface(module, retrofitProvider.get());
  }
}
