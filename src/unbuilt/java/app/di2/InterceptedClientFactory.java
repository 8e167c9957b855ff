/*
 * Supplies an OkHttpClient from NetworkModule.provideApiOkHttpClient, built from the HTTP cache
 * and four interceptors. get() resolves the cache, then the interceptors in order, and passes them
 * to the static proxy. OkHttpClientFactory yields the same type from a single interceptor, so a
 * consumer gets this variant only through the provider it is handed.
 */
package app.di2;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class InterceptedClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule appModule;

  private final Provider<Cache> cache;

  /**
   * The four interceptor providers share one type and are bound only by position. The nth provider
   * given to create reaches the nth interceptor parameter of provideApiOkHttpClient, and a swap
   * still compiles.
   */
  private final Provider<Interceptor> firstInterceptor;

  private final Provider<Interceptor> secondInterceptor;

  private final Provider<Interceptor> thirdInterceptor;

  private final Provider<Interceptor> fourthInterceptor;

  public InterceptedClientFactory(NetworkModule appModule, Provider<Cache> cache,
      Provider<Interceptor> firstInterceptor, Provider<Interceptor> secondInterceptor,
      Provider<Interceptor> thirdInterceptor, Provider<Interceptor> fourthInterceptor) {
    this.appModule = appModule;
    this.cache = cache;
    this.firstInterceptor = firstInterceptor;
    this.secondInterceptor = secondInterceptor;
    this.thirdInterceptor = thirdInterceptor;
    this.fourthInterceptor = fourthInterceptor;
  }

  public static InterceptedClientFactory create(NetworkModule appModule, Provider<Cache> cache,
      Provider<Interceptor> firstInterceptor, Provider<Interceptor> secondInterceptor,
      Provider<Interceptor> thirdInterceptor, Provider<Interceptor> fourthInterceptor) {
    return new InterceptedClientFactory(appModule, cache, firstInterceptor, secondInterceptor, thirdInterceptor, fourthInterceptor);
  }

  public static OkHttpClient proxyProvideInterceptedClient(NetworkModule appModule, Cache cache,
      Interceptor firstInterceptor, Interceptor secondInterceptor, Interceptor thirdInterceptor,
      Interceptor fourthInterceptor) {
    // A null client from provideApiOkHttpClient makes checkNotNullFromProvides throw a
    // NullPointerException.
    return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideApiOkHttpClient(cache, firstInterceptor, secondInterceptor, thirdInterceptor, fourthInterceptor));
  }

  /**
   * Arguments are evaluated from left to right: the cache first, then the first through fourth
   * interceptors. A throwing provider prevents the later ones from being called.
   */
  @Override
  public OkHttpClient get() {
    return proxyProvideInterceptedClient(appModule, cache.get(), firstInterceptor.get(), secondInterceptor.get(), thirdInterceptor.get(), fourthInterceptor.get());
  }
}
