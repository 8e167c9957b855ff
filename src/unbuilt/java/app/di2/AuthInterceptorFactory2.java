/*
 * Supplies the OkHttp Interceptor that NetworkModule.provideHeaderInterceptor builds from a
 * SimMetaRepository and the UserPreferences. get() pulls both values from their providers and
 * passes them through the static proxy, which also serves callers that already hold the two
 * instances.
 */
package app.di2;

import ads.SimMetaRepository;

import app.di.factory.UserPreferences;

import okhttp3.Interceptor;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AuthInterceptorFactory2 implements Factory<Interceptor> {
    private final NetworkModule appModule;

    private final Provider<SimMetaRepository> authProvider;

    private final Provider<UserPreferences> tokenStore;

    public AuthInterceptorFactory2(NetworkModule appModule,
            Provider<SimMetaRepository> authProvider,
            Provider<UserPreferences> tokenStore) {
        this.appModule = appModule;
        this.authProvider = authProvider;
        this.tokenStore = tokenStore;
    }

    public static AuthInterceptorFactory2 create(NetworkModule appModule,
          Provider<SimMetaRepository> authProvider, Provider<UserPreferences> tokenStore) {
        return new AuthInterceptorFactory2(appModule, authProvider, tokenStore);
    }

    public static Interceptor proxyProvideAuthInterceptor(NetworkModule appModule,
            SimMetaRepository authProvider,
            UserPreferences tokenStore) {
        // A null from provideHeaderInterceptor makes checkNotNullFromProvides throw a
        // NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideHeaderInterceptor(authProvider, tokenStore));
    }

    /**
     * Arguments are evaluated from left to right, so authProvider is resolved before tokenStore.
     */
    @Override
    public Interceptor get() {
        return proxyProvideAuthInterceptor(appModule, authProvider.get(), tokenStore.get());
    }
}
