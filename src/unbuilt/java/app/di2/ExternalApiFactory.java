/*
 * Supplies an ExternalApiInterface by passing the Retrofit from its provider to
 * NetworkModule.provideExternalApi. The Retrofit used is whichever one the provider given to
 * create yields, because several factories here produce that type.
 */
package app.di2;

import com.daltanor.cortex.network.ExternalApiInterface;

import retrofit2.Retrofit;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ExternalApiFactory implements Factory<ExternalApiInterface> {
    private final NetworkModule appModule;

    private final Provider<Retrofit> retrofit;

    public ExternalApiFactory(NetworkModule appModule, Provider<Retrofit> retrofit) {
        this.appModule = appModule;
        this.retrofit = retrofit;
    }

    public static ExternalApiFactory create(NetworkModule appModule,
          Provider<Retrofit> retrofit) {
        return new ExternalApiFactory(appModule, retrofit);
    }

    public static ExternalApiInterface proxyProvideExternalApi(NetworkModule appModule,
            Retrofit retrofit) {
        // checkNotNullFromProvides turns a null from provideExternalApi into a
        // NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideExternalApi(retrofit));
    }

    @Override
    public ExternalApiInterface get() {
        return proxyProvideExternalApi(appModule, retrofit.get());
    }
}
