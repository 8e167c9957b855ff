/*
 * Supplies the Gson from NetworkModule.provideGson. The module is its only input, and each get()
 * call asks the module again.
 */
package app.di2;

import com.google.gson.Gson;

import dagger.internal.Factory;

public final class GsonFactory implements Factory<Gson> {
  private final NetworkModule appModule;

  public GsonFactory(NetworkModule appModule) {
    this.appModule = appModule;
  }

  public static GsonFactory create(NetworkModule appModule) {
    return new GsonFactory(appModule);
  }

  public static Gson proxyProvideGson(NetworkModule appModule) {
    // A null Gson from the module raises a NullPointerException here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideGson());
  }

  @Override
  public Gson get() {
    return proxyProvideGson(appModule);
  }
}
