package com.daltanor.cortex.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * One of three Factory<Retrofit> classes here, with the DigitalTurbine and ExternalApi ones. They
 * share one type, so a mixed-up binding still compiles.
 */
public final class NetworkModule_ProvidesBigDataRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> clientProvider;

  public NetworkModule_ProvidesBigDataRetrofitFactory(NetworkModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.clientProvider = clientProvider;
  }

  public static NetworkModule_ProvidesBigDataRetrofitFactory create(NetworkModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider) {
    return new NetworkModule_ProvidesBigDataRetrofitFactory(module, gsonProvider, clientProvider);
  }

  public static Retrofit providesBigDataRetrofit(NetworkModule module, Gson gson,
      OkHttpClient client) {
    Retrofit instance = module.providesBigDataRetrofit(gson, client);
    return Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Retrofit get() {
    // Each call asks both providers again and builds a new Retrofit through the module; nothing is
    // kept here.
    return providesBigDataRetrofit(module, gsonProvider.get(), clientProvider.get());
  }
}
