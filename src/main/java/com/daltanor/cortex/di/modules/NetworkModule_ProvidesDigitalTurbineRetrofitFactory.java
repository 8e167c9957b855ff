/*
 * Supplies a Retrofit built by NetworkModule.providesDigitalTurbineRetrofit from a Gson, an
 * OkHttpClient and a DTConfig. get() resolves the providers left to right, gsonProvider first and
 * dtConfigProvider last. The static method then calls the module and throws a NullPointerException
 * if it returns null. The factory holds only the module and the providers, never a built Retrofit.
 */
package com.daltanor.cortex.di.modules;

import com.google.gson.Gson;
import com.daltanor.cortex.configuration.DTConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesDigitalTurbineRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> clientProvider;

  /**
   * This is the one input that differs from the other Retrofit factories here: the big-data one
   * takes an AppEnvironment instead, and the external API one takes neither.
   */
  private final Provider<DTConfig> dtConfigProvider;

  public NetworkModule_ProvidesDigitalTurbineRetrofitFactory(NetworkModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider,
      Provider<DTConfig> dtConfigProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.clientProvider = clientProvider;
    this.dtConfigProvider = dtConfigProvider;
  }

  public static NetworkModule_ProvidesDigitalTurbineRetrofitFactory create(NetworkModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider,
      Provider<DTConfig> dtConfigProvider) {
    return new NetworkModule_ProvidesDigitalTurbineRetrofitFactory(module, gsonProvider, clientProvider, dtConfigProvider);
  }

  public static Retrofit providesDigitalTurbineRetrofit(NetworkModule module, Gson gson,
      OkHttpClient client, DTConfig dtConfig) {
    Retrofit instance = module.providesDigitalTurbineRetrofit(gson, client, dtConfig);
    return Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Retrofit get() {
    return providesDigitalTurbineRetrofit(module, gsonProvider.get(), clientProvider.get(), dtConfigProvider.get());
  }
}
