package com.daltanor.cortex.di.modules;

import e.c.e_2;
import e.c.h_2;

import h.a.a;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Factory for the OkHttpClient that NetworkModule.providesOkHttpClient builds from a cache and
 * four interceptors.
 */
public final class NetworkModule_ProvidesOkHttpClientFactory implements e_2<OkHttpClient> {
  private final NetworkModule module;

  private final a<Cache> cacheProvider;

  private final a<Interceptor> loggingInterceptorProvider;

  private final a<Interceptor> acceptLanguageInterceptorProvider;

  private final a<Interceptor> headerInterceptorProvider;

  private final a<Interceptor> errorInterceptorProvider;

  public NetworkModule_ProvidesOkHttpClientFactory(NetworkModule module,
      a<Cache> cacheProvider, a<Interceptor> loggingInterceptorProvider,
      a<Interceptor> acceptLanguageInterceptorProvider,
      a<Interceptor> headerInterceptorProvider, a<Interceptor> errorInterceptorProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.acceptLanguageInterceptorProvider = acceptLanguageInterceptorProvider;
    this.headerInterceptorProvider = headerInterceptorProvider;
    this.errorInterceptorProvider = errorInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    // All five providers are read on every call, in the order cache, logging, accept-language,
    // header, error. The module is called again each time, so this factory keeps nothing between
    // calls.
    return providesOkHttpClient(module, cacheProvider.get(), loggingInterceptorProvider.get(), acceptLanguageInterceptorProvider.get(), headerInterceptorProvider.get(), errorInterceptorProvider.get());
  }

  public static NetworkModule_ProvidesOkHttpClientFactory create(NetworkModule module,
      a<Cache> cacheProvider, a<Interceptor> loggingInterceptorProvider,
      a<Interceptor> acceptLanguageInterceptorProvider,
      a<Interceptor> headerInterceptorProvider, a<Interceptor> errorInterceptorProvider) {
    return new NetworkModule_ProvidesOkHttpClientFactory(module, cacheProvider, loggingInterceptorProvider, acceptLanguageInterceptorProvider, headerInterceptorProvider, errorInterceptorProvider);
  }

  public static OkHttpClient providesOkHttpClient(NetworkModule module, Cache cache,
      Interceptor loggingInterceptor, Interceptor acceptLanguageInterceptor,
      Interceptor headerInterceptor, Interceptor errorInterceptor) {
    return h_2.c(module.providesOkHttpClient(cache, loggingInterceptor, acceptLanguageInterceptor, headerInterceptor, errorInterceptor), "Cannot return null from a non-@Nullable @Provides method");
  }
}
