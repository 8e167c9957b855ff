package app.di2;

import com.daltanor.cortex.network.BigDataInterface;

import retrofit2.Retrofit;

import qe.a_2;

import wc.e_2;

/**
 * Builds BigDataInterface from whatever Retrofit the a_2 field gives. Two factories in this
 * package yield Retrofit, so the wiring decides which one this receives.
 */
public final class BigDataInterfaceFactory implements e_2<BigDataInterface> {
    private final NetworkModule appModule;

    private final a_2<Retrofit> retrofit;

    public BigDataInterfaceFactory(NetworkModule appModule,
            a_2<Retrofit> retrofit) {
        this.appModule = appModule;
        this.retrofit = retrofit;
    }

    public static BigDataInterfaceFactory create(NetworkModule appModule,
          a_2<Retrofit> retrofit) {
        return new BigDataInterfaceFactory(appModule, retrofit);
    }

    /**
     * The module's result passes through wc.h_2.d before it is returned.
     */
    public static BigDataInterface proxyProvideBigDataInterface(NetworkModule appModule,
            Retrofit retrofit) {
        return wc.h_2.d(appModule.provideBigDataApi(retrofit));
    }

    @Override
    public BigDataInterface get() {
        return proxyProvideBigDataInterface(appModule, retrofit.get());
    }
}
