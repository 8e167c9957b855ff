package app.di2;

import com.google.gson.Gson;

import wc.e_2;

/**
 * Takes no inputs but the module. Several factories here need a Gson, and each get() asks
 * provideGson again.
 */
public final class GsonFactory implements e_2<Gson> {
  private final NetworkModule appModule;

  public GsonFactory(NetworkModule appModule) {
    this.appModule = appModule;
  }

  public static GsonFactory create(NetworkModule appModule) {
    return new GsonFactory(appModule);
  }

  public static Gson proxyProvideGson(NetworkModule appModule) {
    return wc.h_2.d(appModule.provideGson());
  }

  @Override
  public Gson get() {
    return proxyProvideGson(appModule);
  }
}
