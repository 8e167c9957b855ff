/*
 * Builds the gold API's Retrofit on demand. Creating the factory through create or the constructor
 * only records the module and seven providers. The first get resolves Gson, the cache, the four
 * interceptors and the environment, then forwards them to NetworkModule.providesRazerGoldRetrofit
 * through the static helper. The helper can also be used with values already resolved, and it
 * rejects a null Retrofit.
 */
package com.daltanor.cortex.di.modules;

import com.google.gson.Gson;
import app.config.GoldEnvironment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;

import retrofit2.Retrofit;

/**
 * Factory for the Retrofit used by the Razer Gold API. It takes the same cache and four
 * interceptors as the OkHttpClient factory, plus Gson and a GoldEnvironment.
 */
public final class NetworkModule_ProvidesRazerGoldRetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<Cache> cacheProvider;

  private final Provider<Interceptor> loggingInterceptorProvider;

  private final Provider<Interceptor> acceptLanguageInterceptorProvider;

  private final Provider<Interceptor> headerInterceptorProvider;

  private final Provider<Interceptor> errorInterceptorProvider;

  /**
   * Resolved together with the other providers on every get and passed last to the module method.
   */
  private final Provider<GoldEnvironment> goldEnvironmentProvider;

  public NetworkModule_ProvidesRazerGoldRetrofitFactory(NetworkModule module, Provider<Gson> gsonProvider,
      Provider<Cache> cacheProvider, Provider<Interceptor> loggingInterceptorProvider,
      Provider<Interceptor> acceptLanguageInterceptorProvider,
      Provider<Interceptor> headerInterceptorProvider, Provider<Interceptor> errorInterceptorProvider,
      Provider<GoldEnvironment> goldEnvironmentProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.cacheProvider = cacheProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.acceptLanguageInterceptorProvider = acceptLanguageInterceptorProvider;
    this.headerInterceptorProvider = headerInterceptorProvider;
    this.errorInterceptorProvider = errorInterceptorProvider;
    this.goldEnvironmentProvider = goldEnvironmentProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates these arguments left to right, so every provider, from Gson through the
    // environment, is resolved before the module is called. The four Interceptor arguments must
    // stay in the module method's parameter order, because a swap compiles silently.
    return providesRazerGoldRetrofit(module, gsonProvider.get(), cacheProvider.get(), loggingInterceptorProvider.get(), acceptLanguageInterceptorProvider.get(), headerInterceptorProvider.get(), errorInterceptorProvider.get(), goldEnvironmentProvider.get());
  }

  public static NetworkModule_ProvidesRazerGoldRetrofitFactory create(NetworkModule module,
      Provider<Gson> gsonProvider, Provider<Cache> cacheProvider,
      Provider<Interceptor> loggingInterceptorProvider,
      Provider<Interceptor> acceptLanguageInterceptorProvider,
      Provider<Interceptor> headerInterceptorProvider, Provider<Interceptor> errorInterceptorProvider,
      Provider<GoldEnvironment> goldEnvironmentProvider) {
    return new NetworkModule_ProvidesRazerGoldRetrofitFactory(module, gsonProvider, cacheProvider, loggingInterceptorProvider, acceptLanguageInterceptorProvider, headerInterceptorProvider, errorInterceptorProvider, goldEnvironmentProvider);
  }

  /**
   * Static entry point that needs no providers, for callers that already hold all seven values.
   */
  public static Retrofit providesRazerGoldRetrofit(NetworkModule module, Gson gson, Cache cache,
      Interceptor loggingInterceptor, Interceptor acceptLanguageInterceptor,
      Interceptor headerInterceptor, Interceptor errorInterceptor,
      GoldEnvironment goldEnvironment) {
    // Turns a null Retrofit from the module into a NullPointerException with this message.
    return Preconditions.checkNotNull(module.providesRazerGoldRetrofit(gson, cache, loggingInterceptor, acceptLanguageInterceptor, headerInterceptor, errorInterceptor, goldEnvironment), "Cannot return null from a non-@Nullable @Provides method");
  }
}
