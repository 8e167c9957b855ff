/*
 * Supplies a RazerGoldApiInterface by passing the Retrofit from its provider to
 * NetworkModule.provideGoldApi. Which Retrofit it gets depends on the provider passed to create,
 * since more than one factory here yields Retrofit.
 */
package app.di2;

import com.daltanor.cortex.network.RazerGoldApiInterface;

import retrofit2.Retrofit;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GoldApiFactory implements Factory<RazerGoldApiInterface> {
    private final NetworkModule appModule;

    private final Provider<Retrofit> retrofit;

    public GoldApiFactory(NetworkModule appModule, Provider<Retrofit> retrofit) {
        this.appModule = appModule;
        this.retrofit = retrofit;
    }

    public static GoldApiFactory create(NetworkModule appModule,
          Provider<Retrofit> retrofit) {
        return new GoldApiFactory(appModule, retrofit);
    }

    public static RazerGoldApiInterface proxyProvideGoldApi(NetworkModule appModule,
            Retrofit retrofit) {
        // checkNotNullFromProvides throws a NullPointerException if provideGoldApi returns null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideGoldApi(retrofit));
    }

    @Override
    public RazerGoldApiInterface get() {
        return proxyProvideGoldApi(appModule, retrofit.get());
    }
}
