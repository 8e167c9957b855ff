package app.di2;

import com.google.gson.Gson;

import ads.EventBus2;

import app.config.AppConfig2;

import okhttp3.Interceptor;

import qe.a_2;

import wc.e_2;

/**
 * The Interceptor here comes from provideErrorInterceptor, fed with a Gson, an AppConfig2 and the
 * EventBus2 held in the signer field.
 */
public final class SignatureInterceptorFactory implements e_2<Interceptor> {
    private final NetworkModule appModule;

    private final a_2<Gson> gson;

    private final a_2<AppConfig2> config;

    private final a_2<EventBus2> signer;

    public SignatureInterceptorFactory(NetworkModule appModule, a_2<Gson> gson, a_2<AppConfig2> config, a_2<EventBus2> signer) {
        this.appModule = appModule;
        this.gson = gson;
        this.config = config;
        this.signer = signer;
    }

    public static SignatureInterceptorFactory create(NetworkModule appModule, a_2<Gson> gson, a_2<AppConfig2> config, a_2<EventBus2> signer) {
        return new SignatureInterceptorFactory(appModule, gson, config, signer);
    }

    /**
     * Argument order must match provideErrorInterceptor: Gson, then AppConfig2, then EventBus2.
     */
    public static Interceptor proxyProvideSignatureInterceptor(NetworkModule appModule, Gson gson, AppConfig2 config, EventBus2 signer) {
        return wc.h_2.d(appModule.provideErrorInterceptor(gson, config, signer));
    }

    @Override
    public Interceptor get() {
        // Each call resolves all three a_2 fields and asks the module again; nothing is stored
        // here.
        return proxyProvideSignatureInterceptor(appModule, gson.get(), config.get(), signer.get());
    }
}
