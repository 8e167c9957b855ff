package app.di2;

import com.daltanor.cortex.network.ExternalApiInterface;

import retrofit2.Retrofit;

import qe.a_2;

import wc.e_2;

/**
 * Builds ExternalApiInterface from the Retrofit the a_2 field gives. Two factories here yield
 * Retrofit, so the wiring picks which setup this one uses.
 */
public final class ExternalApiFactory implements e_2<ExternalApiInterface> {
    private final NetworkModule appModule;

    private final a_2<Retrofit> retrofit;

    public ExternalApiFactory(NetworkModule appModule, a_2<Retrofit> retrofit) {
        this.appModule = appModule;
        this.retrofit = retrofit;
    }

    public static ExternalApiFactory create(NetworkModule appModule,
          a_2<Retrofit> retrofit) {
        return new ExternalApiFactory(appModule, retrofit);
    }

    public static ExternalApiInterface proxyProvideExternalApi(NetworkModule appModule,
            Retrofit retrofit) {
        // The module's result passes through wc.h_2.d.
        return wc.h_2.d(appModule.provideExternalApi(retrofit));
    }

    @Override
    public ExternalApiInterface get() {
        return proxyProvideExternalApi(appModule, retrofit.get());
    }
}
