/*
 * Supplies a Retrofit from NetworkModule.provideLocalhostRetrofit, given a Gson and an
 * OkHttpClient. RetrofitFactory produces the same type from the same two inputs through
 * provideAlbedoZeroRetrofit, so consumers tell the two apart only by the provider they are handed.
 */
package app.di2;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GatewayRetrofitFactory implements Factory<Retrofit> {
    private final NetworkModule appModule;

    private final Provider<Gson> gson;

    private final Provider<OkHttpClient> okHttpClient;

    public GatewayRetrofitFactory(NetworkModule appModule, Provider<Gson> gson,
            Provider<OkHttpClient> okHttpClient) {
        this.appModule = appModule;
        this.gson = gson;
        this.okHttpClient = okHttpClient;
    }

    public static GatewayRetrofitFactory create(NetworkModule appModule, Provider<Gson> gson,
          Provider<OkHttpClient> okHttpClient) {
        return new GatewayRetrofitFactory(appModule, gson, okHttpClient);
    }

    public static Retrofit proxyProvideGatewayRetrofit(NetworkModule appModule, Gson gson,
            OkHttpClient okHttpClient) {
        // A null from provideLocalhostRetrofit makes checkNotNullFromProvides throw a
        // NullPointerException.
        return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideLocalhostRetrofit(gson, okHttpClient));
    }

    /**
     * Gson is resolved before the OkHttpClient, because Java evaluates arguments from left to
     * right.
     */
    @Override
    public Retrofit get() {
        return proxyProvideGatewayRetrofit(appModule, gson.get(), okHttpClient.get());
    }
}
