/*
 * Supplies a BigDataInterface by passing the Retrofit from its provider to
 * NetworkModule.provideBigDataApi. Several factories in this package produce Retrofit, so the
 * interface depends on which Retrofit provider is passed to create.
 */
package app.di2;

import com.daltanor.cortex.network.BigDataInterface;

import retrofit2.Retrofit;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class BigDataInterfaceFactory implements Factory<BigDataInterface> {
    private final NetworkModule appModule;

    private final Provider<Retrofit> retrofit;

    public BigDataInterfaceFactory(NetworkModule appModule,
            Provider<Retrofit> retrofit) {
        this.appModule = appModule;
        this.retrofit = retrofit;
    }

    public static BigDataInterfaceFactory create(NetworkModule appModule,
          Provider<Retrofit> retrofit) {
        return new BigDataInterfaceFactory(appModule, retrofit);
    }

    public static BigDataInterface proxyProvideBigDataInterface(NetworkModule appModule,
            Retrofit retrofit) {
        // A null result from provideBigDataApi raises a NullPointerException here instead of being
        // injected.
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideBigDataApi(retrofit));
    }

    @Override
    public BigDataInterface get() {
        return proxyProvideBigDataInterface(appModule, retrofit.get());
    }
}
