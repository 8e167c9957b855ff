/*
 * Supplies a Retrofit built by NetworkModule.providesBigDataRetrofit from a Gson, an OkHttpClient
 * and an AppEnvironment. The static method does the building and the null check. get() feeds it
 * freshly resolved values from the three providers, in argument order.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.configuration.AppEnvironment;
import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Several factories in this package produce Retrofit. Of these, this is the only one whose builder
 * takes an AppEnvironment.
 */
public final class NetworkModule_ProvidesBigDataRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<AppEnvironment> appEnvProvider;

  public NetworkModule_ProvidesBigDataRetrofitFactory(NetworkModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider,
      Provider<AppEnvironment> appEnvProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.clientProvider = clientProvider;
    this.appEnvProvider = appEnvProvider;
  }

  public static NetworkModule_ProvidesBigDataRetrofitFactory create(NetworkModule module,
      Provider<Gson> gsonProvider, Provider<OkHttpClient> clientProvider,
      Provider<AppEnvironment> appEnvProvider) {
    return new NetworkModule_ProvidesBigDataRetrofitFactory(module, gsonProvider, clientProvider, appEnvProvider);
  }

  /**
   * Usable without providers when the three values are at hand. A null from the module throws a
   * NullPointerException with the message below.
   */
  public static Retrofit providesBigDataRetrofit(NetworkModule module, Gson gson,
      OkHttpClient client, AppEnvironment appEnv) {
    Retrofit instance = module.providesBigDataRetrofit(gson, client, appEnv);
    return Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Retrofit get() {
    // Each call asks the providers again and builds a new Retrofit through the module; nothing is
    // kept here.
    return providesBigDataRetrofit(module, gsonProvider.get(), clientProvider.get(), appEnvProvider.get());
  }
}
