/*
 * Builds an Apollo GraphQL client for Dagger by passing the application, the server environment,
 * the HTTP cache, five interceptors and the user manager to NetworkModule.provideApolloClient.
 * get() resolves every provider and hands the values to the static proxy method, which callers
 * already holding the instances can call directly. No client is kept here, so each get() call runs
 * the module method again.
 */
package app.di2;

import ads.CortexUserManager;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.configuration.ServerEnvironment;

import okhttp3.Cache;
import okhttp3.Interceptor;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ApiServiceFactory implements Factory<com.apollographql.apollo3.ApolloClient> {
    private final NetworkModule appModule;

    private final Provider<CortexApplication> application;

    private final Provider<ServerEnvironment> environment;

    private final Provider<Cache> cache;

    /**
     * The five Interceptor providers share one type and are matched only by position. Swapping two
     * of them in create or in the constructor still compiles, but it changes which interceptor
     * reaches each parameter of provideApolloClient.
     */
    private final Provider<Interceptor> firstInterceptor;

    private final Provider<Interceptor> secondInterceptor;

    private final Provider<Interceptor> thirdInterceptor;

    private final Provider<Interceptor> fourthInterceptor;

    private final Provider<Interceptor> fifthInterceptor;

    private final Provider<CortexUserManager> session;

    public ApiServiceFactory(NetworkModule appModule, Provider<CortexApplication> application, Provider<ServerEnvironment> environment, Provider<Cache> cache, Provider<Interceptor> firstInterceptor, Provider<Interceptor> secondInterceptor, Provider<Interceptor> thirdInterceptor, Provider<Interceptor> fourthInterceptor, Provider<Interceptor> fifthInterceptor, Provider<CortexUserManager> session) {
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

    public static ApiServiceFactory create(NetworkModule appModule, Provider<CortexApplication> application, Provider<ServerEnvironment> environment, Provider<Cache> cache, Provider<Interceptor> firstInterceptor, Provider<Interceptor> secondInterceptor, Provider<Interceptor> thirdInterceptor, Provider<Interceptor> fourthInterceptor, Provider<Interceptor> fifthInterceptor, Provider<CortexUserManager> session) {
        return new ApiServiceFactory(appModule, application, environment, cache, firstInterceptor, secondInterceptor, thirdInterceptor, fourthInterceptor, fifthInterceptor, session);
    }

    public static com.apollographql.apollo3.ApolloClient proxyProvideApiService(NetworkModule appModule, CortexApplication application, ServerEnvironment environment, Cache cache, Interceptor firstInterceptor, Interceptor secondInterceptor, Interceptor thirdInterceptor, Interceptor fourthInterceptor, Interceptor fifthInterceptor, CortexUserManager session) {
        // If provideApolloClient returns null, checkNotNullFromProvides throws a
        // NullPointerException and does not return the null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideApolloClient(application, environment, cache, firstInterceptor, secondInterceptor, thirdInterceptor, fourthInterceptor, fifthInterceptor, session));
    }

    /**
     * Java evaluates arguments from left to right, so the providers are queried in parameter
     * order, from application through session. A provider that throws stops every provider after
     * it from being called.
     */
    @Override
    public com.apollographql.apollo3.ApolloClient get() {
        return proxyProvideApiService(appModule, application.get(), environment.get(), cache.get(), firstInterceptor.get(), secondInterceptor.get(), thirdInterceptor.get(), fourthInterceptor.get(), fifthInterceptor.get(), session.get());
    }
}
