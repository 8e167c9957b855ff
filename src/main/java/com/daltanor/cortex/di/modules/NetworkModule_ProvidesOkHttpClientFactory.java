/*
 * Supplies Dagger with an OkHttpClient built by NetworkModule.providesOkHttpClient from a cache
 * and four interceptors. The constructor and create only store the module and the five providers,
 * so no dependency is resolved until get runs. Each get resolves every provider and passes the
 * values to the static providesOkHttpClient helper. That helper can also be called directly with
 * values already in hand, and it turns a null result into a NullPointerException.
 */
package com.daltanor.cortex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class NetworkModule_ProvidesOkHttpClientFactory implements Factory<OkHttpClient> {
  /**
   * Module instance whose providesOkHttpClient does the real construction; it is held for the
   * factory's whole lifetime.
   */
  private final NetworkModule module;

  private final Provider<Cache> cacheProvider;

  private final Provider<Interceptor> loggingInterceptorProvider;

  private final Provider<Interceptor> acceptLanguageInterceptorProvider;

  private final Provider<Interceptor> headerInterceptorProvider;

  private final Provider<Interceptor> errorInterceptorProvider;

  public NetworkModule_ProvidesOkHttpClientFactory(NetworkModule module,
      Provider<Cache> cacheProvider, Provider<Interceptor> loggingInterceptorProvider,
      Provider<Interceptor> acceptLanguageInterceptorProvider,
      Provider<Interceptor> headerInterceptorProvider, Provider<Interceptor> errorInterceptorProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.acceptLanguageInterceptorProvider = acceptLanguageInterceptorProvider;
    this.headerInterceptorProvider = headerInterceptorProvider;
    this.errorInterceptorProvider = errorInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // All four interceptors share one type, so nothing but this argument order ties each provider
    // to its role in the module method. Swapping two would still compile. Each provider is
    // resolved on every call, and any provider that throws stops the call before the module runs.
    return providesOkHttpClient(module, cacheProvider.get(), loggingInterceptorProvider.get(), acceptLanguageInterceptorProvider.get(), headerInterceptorProvider.get(), errorInterceptorProvider.get());
  }

  public static NetworkModule_ProvidesOkHttpClientFactory create(NetworkModule module,
      Provider<Cache> cacheProvider, Provider<Interceptor> loggingInterceptorProvider,
      Provider<Interceptor> acceptLanguageInterceptorProvider,
      Provider<Interceptor> headerInterceptorProvider, Provider<Interceptor> errorInterceptorProvider) {
    return new NetworkModule_ProvidesOkHttpClientFactory(module, cacheProvider, loggingInterceptorProvider, acceptLanguageInterceptorProvider, headerInterceptorProvider, errorInterceptorProvider);
  }

  public static OkHttpClient providesOkHttpClient(NetworkModule module, Cache cache,
      Interceptor loggingInterceptor, Interceptor acceptLanguageInterceptor,
      Interceptor headerInterceptor, Interceptor errorInterceptor) {
    // A null from the module becomes a NullPointerException with this message, so callers never
    // receive a null client.
    return Preconditions.checkNotNull(module.providesOkHttpClient(cache, loggingInterceptor, acceptLanguageInterceptor, headerInterceptor, errorInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
