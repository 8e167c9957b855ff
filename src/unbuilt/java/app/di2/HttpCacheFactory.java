package app.di2;

import com.daltanor.cortex.CortexApplication;

import okhttp3.Cache;

import qe.a_2;

import wc.e_2;

/**
 * Supplies the okhttp3 Cache from provideCache, given the CortexApplication. ApiServiceFactory,
 * OkHttpClientFactory and InterceptedClientFactory all take a Cache as input.
 */
public final class HttpCacheFactory implements e_2<Cache> {
    private final NetworkModule appModule;

    private final a_2<CortexApplication> application;

    public HttpCacheFactory(NetworkModule appModule,
            a_2<CortexApplication> application) {
        this.appModule = appModule;
        this.application = application;
    }

    public static HttpCacheFactory create(NetworkModule appModule,
          a_2<CortexApplication> application) {
        return new HttpCacheFactory(appModule, application);
    }

    public static Cache proxyProvideHttpCache(NetworkModule appModule, CortexApplication application) {
        return wc.h_2.d(appModule.provideCache(application));
    }

    @Override
    public Cache get() {
        return proxyProvideHttpCache(appModule, application.get());
    }
}
