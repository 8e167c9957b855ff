package app.di2;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import qe.a_2;

import wc.e_2;

/**
 * Supplies an OkHttpClient built with one Cache and a single Interceptor. InterceptedClientFactory
 * supplies the same type with four interceptors, so the wiring decides which client a consumer
 * receives.
 */
public final class OkHttpClientFactory implements e_2<OkHttpClient> {
    private final NetworkModule appModule;

    private final a_2<Cache> cache;

    private final a_2<Interceptor> interceptor;

    public OkHttpClientFactory(NetworkModule appModule, a_2<Cache> cache,
            a_2<Interceptor> interceptor) {
        this.appModule = appModule;
        this.cache = cache;
        this.interceptor = interceptor;
    }

    public static OkHttpClientFactory create(NetworkModule appModule, a_2<Cache> cache,
          a_2<Interceptor> interceptor) {
        return new OkHttpClientFactory(appModule, cache, interceptor);
    }

    public static OkHttpClient proxyProvideOkHttpClient(NetworkModule appModule, Cache cache,
            Interceptor interceptor) {
        return wc.h_2.d(appModule.provideOkHttpClient(cache, interceptor));
    }

    @Override
    public OkHttpClient get() {
        return proxyProvideOkHttpClient(appModule, cache.get(), interceptor.get());
    }
}
