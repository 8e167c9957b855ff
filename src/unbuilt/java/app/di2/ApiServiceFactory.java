package app.di2;

import ads.CortexUserManager;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.configuration.ServerEnvironment;

import okhttp3.Cache;
import okhttp3.Interceptor;

import qe.a_2;

import wc.e_2;

/**
 * Supplies a w.c_2 built by the module's provideApolloClient. Each get() call asks the module
 * again, and this class keeps no result between calls.
 */
public final class ApiServiceFactory implements e_2<w.c_2> {
    private final NetworkModule appModule;

    private final a_2<CortexApplication> application;

    private final a_2<ServerEnvironment> environment;

    private final a_2<Cache> cache;

    private final a_2<Interceptor> firstInterceptor;

    private final a_2<Interceptor> secondInterceptor;

    private final a_2<Interceptor> thirdInterceptor;

    private final a_2<Interceptor> fourthInterceptor;

    private final a_2<Interceptor> fifthInterceptor;

    private final a_2<CortexUserManager> session;

    public ApiServiceFactory(NetworkModule appModule, a_2<CortexApplication> application, a_2<ServerEnvironment> environment, a_2<Cache> cache, a_2<Interceptor> firstInterceptor, a_2<Interceptor> secondInterceptor, a_2<Interceptor> thirdInterceptor, a_2<Interceptor> fourthInterceptor, a_2<Interceptor> fifthInterceptor, a_2<CortexUserManager> session) {
        this.appModule = appModule;
        this.application = application;
        this.environment = environment;
        this.cache = cache;
        this.firstInterceptor = firstInterceptor;
        this.secondInterceptor = secondInterceptor;
        this.thirdInterceptor = thirdInterceptor;
        this.fourthInterceptor = fourthInterceptor;
        this.fifthInterceptor = fifthInterceptor;
        this.session = session;
    }

    public static ApiServiceFactory create(NetworkModule appModule, a_2<CortexApplication> application, a_2<ServerEnvironment> environment, a_2<Cache> cache, a_2<Interceptor> firstInterceptor, a_2<Interceptor> secondInterceptor, a_2<Interceptor> thirdInterceptor, a_2<Interceptor> fourthInterceptor, a_2<Interceptor> fifthInterceptor, a_2<CortexUserManager> session) {
        return new ApiServiceFactory(appModule, application, environment, cache, firstInterceptor, secondInterceptor, thirdInterceptor, fourthInterceptor, fifthInterceptor, session);
    }

    /**
     * Takes values that are already resolved, so callers holding them can skip the a_2 fields. The
     * five interceptors are positional and share one type, so swapping two still compiles but
     * changes which one the module sees in each slot.
     */
    public static w.c_2 proxyProvideApiService(NetworkModule appModule, CortexApplication application, ServerEnvironment environment, Cache cache, Interceptor firstInterceptor, Interceptor secondInterceptor, Interceptor thirdInterceptor, Interceptor fourthInterceptor, Interceptor fifthInterceptor, CortexUserManager session) {
        return wc.h_2.d(appModule.provideApolloClient(application, environment, cache, firstInterceptor, secondInterceptor, thirdInterceptor, fourthInterceptor, fifthInterceptor, session));
    }

    @Override
    public w.c_2 get() {
        // Java evaluates arguments left to right, so the a_2 fields are resolved in the listed
        // order, application first and session last.
        return proxyProvideApiService(appModule, application.get(), environment.get(), cache.get(), firstInterceptor.get(), secondInterceptor.get(), thirdInterceptor.get(), fourthInterceptor.get(), fifthInterceptor.get(), session.get());
    }
}
