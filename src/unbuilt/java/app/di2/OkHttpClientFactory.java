/*
 * Supplies an OkHttpClient from NetworkModule.provideOkHttpClient, given the HTTP cache and one
 * interceptor. get() resolves the cache before the interceptor and passes both to the static
 * proxy.
 */
package app.di2;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
    private final NetworkModule appModule;

    private final Provider<Cache> cache;

    /**
     * Several factories in this package produce an Interceptor, including AuthInterceptorFactory2,
     * LoggingInterceptorFactory and SignatureInterceptorFactory. Nothing in this class picks one:
     * the interceptor used is whatever the provider passed to create yields.
     */
    private final Provider<Interceptor> interceptor;

    public OkHttpClientFactory(NetworkModule appModule, Provider<Cache> cache,
            Provider<Interceptor> interceptor) {
        this.appModule = appModule;
        this.cache = cache;
        this.interceptor = interceptor;
    }

    public static OkHttpClientFactory create(NetworkModule appModule, Provider<Cache> cache,
          Provider<Interceptor> interceptor) {
        return new OkHttpClientFactory(appModule, cache, interceptor);
    }

    public static OkHttpClient proxyProvideOkHttpClient(NetworkModule appModule, Cache cache,
            Interceptor interceptor) {
        // checkNotNullFromProvides throws a NullPointerException if provideOkHttpClient returns
        // null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideOkHttpClient(cache, interceptor));
    }

    @Override
    public OkHttpClient get() {
        return proxyProvideOkHttpClient(appModule, cache.get(), interceptor.get());
    }
}
