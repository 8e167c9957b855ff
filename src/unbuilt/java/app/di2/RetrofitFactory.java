/*
 * Supplies a Retrofit from NetworkModule.provideAlbedoZeroRetrofit, given a Gson and an
 * OkHttpClient. BigDataInterfaceFactory, ExternalApiFactory and GoldApiFactory each turn a
 * Retrofit into an API interface, so whichever Retrofit their provider yields shapes the
 * interfaces they return.
 */
package app.di2;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RetrofitFactory implements Factory<Retrofit> {
    private final NetworkModule appModule;

    private final Provider<Gson> gson;

    private final Provider<OkHttpClient> okHttpClient;

    public RetrofitFactory(NetworkModule appModule, Provider<Gson> gson,
            Provider<OkHttpClient> okHttpClient) {
        this.appModule = appModule;
        this.gson = gson;
        this.okHttpClient = okHttpClient;
    }

    public static RetrofitFactory create(NetworkModule appModule, Provider<Gson> gson,
          Provider<OkHttpClient> okHttpClient) {
        return new RetrofitFactory(appModule, gson, okHttpClient);
    }

    public static Retrofit proxyProvideRetrofit(NetworkModule appModule, Gson gson,
            OkHttpClient okHttpClient) {
        // checkNotNullFromProvides throws a NullPointerException if provideAlbedoZeroRetrofit
        // returns null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideAlbedoZeroRetrofit(gson, okHttpClient));
    }

    @Override
    public Retrofit get() {
        return proxyProvideRetrofit(appModule, gson.get(), okHttpClient.get());
    }
}
