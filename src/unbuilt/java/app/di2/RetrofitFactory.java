package app.di2;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import qe.a_2;

import wc.e_2;

/**
 * One of two Retrofit factories here. This one uses provideAlbedoZeroRetrofit, while
 * GatewayRetrofitFactory uses provideLocalhostRetrofit; the wiring, not the type, tells them
 * apart.
 */
public final class RetrofitFactory implements e_2<Retrofit> {
    private final NetworkModule appModule;

    private final a_2<Gson> gson;

    private final a_2<OkHttpClient> okHttpClient;

    public RetrofitFactory(NetworkModule appModule, a_2<Gson> gson,
            a_2<OkHttpClient> okHttpClient) {
        this.appModule = appModule;
        this.gson = gson;
        this.okHttpClient = okHttpClient;
    }

    public static RetrofitFactory create(NetworkModule appModule, a_2<Gson> gson,
          a_2<OkHttpClient> okHttpClient) {
        return new RetrofitFactory(appModule, gson, okHttpClient);
    }

    /**
     * Gson comes before OkHttpClient, matching the module method's order.
     */
    public static Retrofit proxyProvideRetrofit(NetworkModule appModule, Gson gson,
            OkHttpClient okHttpClient) {
        return wc.h_2.d(appModule.provideAlbedoZeroRetrofit(gson, okHttpClient));
    }

    @Override
    public Retrofit get() {
        return proxyProvideRetrofit(appModule, gson.get(), okHttpClient.get());
    }
}
