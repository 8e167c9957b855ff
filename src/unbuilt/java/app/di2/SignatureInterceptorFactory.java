/*
 * Supplies an OkHttp Interceptor to Dagger. get() resolves the three providers and passes their
 * values, with the module, to the static proxy, which callers holding ready instances may call
 * directly. No result is kept, so each get() call runs the module method again.
 */
package app.di2;

import com.google.gson.Gson;

import ads.AppEventBus;

import app.config.AppConfig2;

import okhttp3.Interceptor;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * The Interceptor here comes from provideErrorInterceptor, fed with a Gson, an AppConfig2 and the
 * AppEventBus held in the signer field.
 */
public final class SignatureInterceptorFactory implements Factory<Interceptor> {
    private final NetworkModule appModule;

    private final Provider<Gson> gson;

    private final Provider<AppConfig2> config;

    private final Provider<AppEventBus> signer;

    /**
     * The constructor and create both take their providers in the order gson, config, signer.
     * Their types differ, so a misordered call fails to compile.
     */
    public SignatureInterceptorFactory(NetworkModule appModule, Provider<Gson> gson, Provider<AppConfig2> config, Provider<AppEventBus> signer) {
        this.appModule = appModule;
        this.gson = gson;
        this.config = config;
        this.signer = signer;
    }

    public static SignatureInterceptorFactory create(NetworkModule appModule, Provider<Gson> gson, Provider<AppConfig2> config, Provider<AppEventBus> signer) {
        return new SignatureInterceptorFactory(appModule, gson, config, signer);
    }

    /**
     * Argument order must match provideErrorInterceptor: Gson, then AppConfig2, then AppEventBus.
     */
    public static Interceptor proxyProvideSignatureInterceptor(NetworkModule appModule, Gson gson, AppConfig2 config, AppEventBus signer) {
        // checkNotNullFromProvides throws a NullPointerException if provideErrorInterceptor
        // returns null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideErrorInterceptor(gson, config, signer));
    }

    /**
     * Arguments are evaluated from left to right, so Gson is resolved first, then AppConfig2, then
     * AppEventBus. A throwing provider stops the later ones from being called.
     */
    @Override
    public Interceptor get() {
        return proxyProvideSignatureInterceptor(appModule, gson.get(), config.get(), signer.get());
    }
}
