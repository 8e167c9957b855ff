package app.di2;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import qe.a_2;

import wc.e_2;

/**
 * Supplies an OkHttpClient from provideApiOkHttpClient with one Cache and four interceptors.
 * OkHttpClientFactory yields the same type with a single interceptor, so the wiring picks which
 * client a consumer gets.
 */
public final class InterceptedClientFactory implements e_2<OkHttpClient> {
  private final NetworkModule appModule;

  private final a_2<Cache> cache;

  private final a_2<Interceptor> firstInterceptor;

  private final a_2<Interceptor> secondInterceptor;

  private final a_2<Interceptor> thirdInterceptor;

  private final a_2<Interceptor> fourthInterceptor;

  public InterceptedClientFactory(NetworkModule appModule, a_2<Cache> cache,
      a_2<Interceptor> firstInterceptor, a_2<Interceptor> secondInterceptor,
      a_2<Interceptor> thirdInterceptor, a_2<Interceptor> fourthInterceptor) {
    this.appModule = appModule;
    this.cache = cache;
    this.firstInterceptor = firstInterceptor;
    this.secondInterceptor = secondInterceptor;
    this.thirdInterceptor = thirdInterceptor;
    this.fourthInterceptor = fourthInterceptor;
  }

  public static InterceptedClientFactory create(NetworkModule appModule, a_2<Cache> cache,
      a_2<Interceptor> firstInterceptor, a_2<Interceptor> secondInterceptor,
      a_2<Interceptor> thirdInterceptor, a_2<Interceptor> fourthInterceptor) {
    return new InterceptedClientFactory(appModule, cache, firstInterceptor, secondInterceptor, thirdInterceptor, fourthInterceptor);
  }

  /**
   * The four interceptors share one type, so swapping two still compiles but moves them to
   * different slots of provideApiOkHttpClient. Argument order alone fixes where each one lands.
   */
  public static OkHttpClient proxyProvideInterceptedClient(NetworkModule appModule, Cache cache,
      Interceptor firstInterceptor, Interceptor secondInterceptor, Interceptor thirdInterceptor,
      Interceptor fourthInterceptor) {
    return wc.h_2.d(appModule.provideApiOkHttpClient(cache, firstInterceptor, secondInterceptor, thirdInterceptor, fourthInterceptor));
  }

  @Override
  public OkHttpClient get() {
    // The a_2 fields are resolved left to right, cache first, then the interceptors in slot order.
    return proxyProvideInterceptedClient(appModule, cache.get(), firstInterceptor.get(), secondInterceptor.get(), thirdInterceptor.get(), fourthInterceptor.get());
  }
}
