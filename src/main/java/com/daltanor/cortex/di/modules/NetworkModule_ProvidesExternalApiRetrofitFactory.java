/*
 * Supplies a Retrofit built by NetworkModule.providesExternalApiRetrofit from a Gson and an
 * OkHttpClient. It is the only Retrofit factory here with no configuration input. get() resolves
 * gsonProvider before clientProvider and passes both to the static method, which calls the module
 * and rejects null.
 */
package com.daltanor.cortex.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetworkModule_ProvidesExternalApiRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> clientProvider;

  public NetworkModule_ProvidesExternalApiRetrofitFactory(NetworkModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.clientProvider = clientProvider;
  }

  public static NetworkModule_ProvidesExternalApiRetrofitFactory create(NetworkModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider) {
    return new NetworkModule_ProvidesExternalApiRetrofitFactory(module, gsonProvider, clientProvider);
  }

  /**
   * A null return from the module throws a NullPointerException with the message below instead of
   * reaching callers.
   */
  public static Retrofit providesExternalApiRetrofit(NetworkModule module, Gson gson,
      OkHttpClient client) {
    Retrofit instance = module.providesExternalApiRetrofit(gson, client);
    return Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Retrofit get() {
    // No Retrofit is stored, so each call reaches the module again.
    return providesExternalApiRetrofit(module, gsonProvider.get(), clientProvider.get());
  }
}
