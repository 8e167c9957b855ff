package app.di2;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import qe.a_2;

import wc.e_2;

/**
 * Supplies the Retrofit from provideLocalhostRetrofit. It has the same type as RetrofitFactory's
 * output, so only the wiring tells the two apart.
 */
public final class GatewayRetrofitFactory implements e_2<Retrofit> {
    private final NetworkModule appModule;

    private final a_2<Gson> gson;

    private final a_2<OkHttpClient> okHttpClient;

    public GatewayRetrofitFactory(NetworkModule appModule, a_2<Gson> gson,
            a_2<OkHttpClient> okHttpClient) {
        this.appModule = appModule;
        this.gson = gson;
        this.okHttpClient = okHttpClient;
    }

    public static GatewayRetrofitFactory create(NetworkModule appModule, a_2<Gson> gson,
          a_2<OkHttpClient> okHttpClient) {
        return new GatewayRetrofitFactory(appModule, gson, okHttpClient);
    }

    /**
     * Gson comes before OkHttpClient, the same order as in RetrofitFactory.
     */
    public static Retrofit proxyProvideGatewayRetrofit(NetworkModule appModule, Gson gson,
            OkHttpClient okHttpClient) {
        return wc.h_2.d(appModule.provideLocalhostRetrofit(gson, okHttpClient));
    }

    @Override
    public Retrofit get() {
        return proxyProvideGatewayRetrofit(appModule, gson.get(), okHttpClient.get());
    }
}
