package app.di2;

import com.daltanor.cortex.network.RazerGoldApiInterface;

import retrofit2.Retrofit;

import qe.a_2;

import wc.e_2;

/**
 * Builds RazerGoldApiInterface from the Retrofit the a_2 field gives. Both Retrofit factories here
 * share that type, so the wiring decides which setup this one uses.
 */
public final class GoldApiFactory implements e_2<RazerGoldApiInterface> {
    private final NetworkModule appModule;

    private final a_2<Retrofit> retrofit;

    public GoldApiFactory(NetworkModule appModule, a_2<Retrofit> retrofit) {
        this.appModule = appModule;
        this.retrofit = retrofit;
    }

    public static GoldApiFactory create(NetworkModule appModule,
          a_2<Retrofit> retrofit) {
        return new GoldApiFactory(appModule, retrofit);
    }

    public static RazerGoldApiInterface proxyProvideGoldApi(NetworkModule appModule,
            Retrofit retrofit) {
        return wc.h_2.d(appModule.provideGoldApi(retrofit));
    }

    @Override
    public RazerGoldApiInterface get() {
        return proxyProvideGoldApi(appModule, retrofit.get());
    }
}
