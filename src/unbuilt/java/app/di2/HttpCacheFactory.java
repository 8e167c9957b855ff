/*
 * Supplies the OkHttp Cache that NetworkModule.provideCache builds from the CortexApplication.
 * ApiServiceFactory, InterceptedClientFactory and OkHttpClientFactory each receive this type
 * through a Provider of Cache.
 */
package app.di2;

import com.daltanor.cortex.CortexApplication;

import okhttp3.Cache;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class HttpCacheFactory implements Factory<Cache> {
    private final NetworkModule appModule;

    private final Provider<CortexApplication> application;

    public HttpCacheFactory(NetworkModule appModule,
            Provider<CortexApplication> application) {
        this.appModule = appModule;
        this.application = application;
    }

    public static HttpCacheFactory create(NetworkModule appModule,
          Provider<CortexApplication> application) {
        return new HttpCacheFactory(appModule, application);
    }

    public static Cache proxyProvideHttpCache(NetworkModule appModule, CortexApplication application) {
        // checkNotNullFromProvides throws a NullPointerException if provideCache returns null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideCache(application));
    }

    @Override
    public Cache get() {
        return proxyProvideHttpCache(appModule, application.get());
    }
}
