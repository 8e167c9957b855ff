/*
 * Supplies the OkHttpClient made by NetworkModule.providesFrescoOkHttpClient from an okhttp Cache
 * and a logging Interceptor. get() resolves cacheProvider and then loggingInterceptorProvider. The
 * static method then calls the module and throws a NullPointerException on a null result. No
 * client is stored here.
 */
package com.daltanor.cortex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class NetworkModule_ProvidesFrescoOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<Cache> cacheProvider;

  /**
   * Typed as a bare Interceptor, so nothing here stops create() from being given some Interceptor
   * provider other than the logging one.
   */
  private final Provider<Interceptor> loggingInterceptorProvider;

  public NetworkModule_ProvidesFrescoOkHttpClientFactory(NetworkModule module,
      Provider<Cache> cacheProvider, Provider<Interceptor> loggingInterceptorProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  public static NetworkModule_ProvidesFrescoOkHttpClientFactory create(NetworkModule module,
      Provider<Cache> cacheProvider, Provider<Interceptor> loggingInterceptorProvider) {
    return new NetworkModule_ProvidesFrescoOkHttpClientFactory(module, cacheProvider, loggingInterceptorProvider);
  }

  /**
   * Usable directly when the cache and the interceptor are at hand, skipping both providers.
   */
  public static OkHttpClient providesFrescoOkHttpClient(NetworkModule module, Cache cache,
      Interceptor loggingInterceptor) {
    OkHttpClient instance = module.providesFrescoOkHttpClient(cache, loggingInterceptor);
    return Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OkHttpClient get() {
    return providesFrescoOkHttpClient(module, cacheProvider.get(), loggingInterceptorProvider.get());
  }
}
