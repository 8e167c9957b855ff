/*
 * Supplies ExternalApiInterface by handing the Retrofit from retrofitProvider to
 * NetworkModule.providesExternalApiInterface and turning a null result into a
 * NullPointerException. Nothing is kept between get() calls.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.network.ExternalApiInterface;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesExternalApiInterfaceFactory implements Factory<ExternalApiInterface> {
  private final NetworkModule module;

  /**
   * Only the Retrofit type is checked, so create() decides which of the package's Retrofit
   * providers feeds this interface.
   */
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvidesExternalApiInterfaceFactory(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static NetworkModule_ProvidesExternalApiInterfaceFactory create(NetworkModule module,
      Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvidesExternalApiInterfaceFactory(module, retrofitProvider);
  }

  /**
   * Callers already holding a Retrofit can call this directly and bypass the provider.
   */
  public static ExternalApiInterface providesExternalApiInterface(NetworkModule module,
      Retrofit retrofit) {
    ExternalApiInterface instance = module.providesExternalApiInterface(retrofit);
    return Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ExternalApiInterface get() {
    return providesExternalApiInterface(module, retrofitProvider.get());
  }
}
