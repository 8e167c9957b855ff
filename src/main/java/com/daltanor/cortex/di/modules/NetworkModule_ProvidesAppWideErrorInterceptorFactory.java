/*
 * Supplies an okhttp Interceptor built by NetworkModule.providesAppWideErrorInterceptor from a
 * Gson, an AppEnvironment and an AppManager. get() resolves the three providers in that order. The
 * static method then calls the module and turns a null result into a NullPointerException. No
 * instance is kept between calls.
 */
package com.daltanor.cortex.di.modules;

import com.google.gson.Gson;
import com.daltanor.cortex.configuration.AppEnvironment;
import com.daltanor.cortex.managers.AppManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class NetworkModule_ProvidesAppWideErrorInterceptorFactory implements Factory<Interceptor> {
  private final NetworkModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<AppEnvironment> appEnvProvider;

  private final Provider<AppManager> appWideManagerProvider;

  /**
   * Other factories in this package also produce Interceptor, so code that receives one sees
   * nothing in its type to show it came from this factory.
   */
  public NetworkModule_ProvidesAppWideErrorInterceptorFactory(NetworkModule module,
      Provider<Gson> gsonProvider, Provider<AppEnvironment> appEnvProvider,
      Provider<AppManager> appWideManagerProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
    this.appEnvProvider = appEnvProvider;
    this.appWideManagerProvider = appWideManagerProvider;
  }

  public static NetworkModule_ProvidesAppWideErrorInterceptorFactory create(NetworkModule module,
      Provider<Gson> gsonProvider, Provider<AppEnvironment> appEnvProvider,
      Provider<AppManager> appWideManagerProvider) {
    return new NetworkModule_ProvidesAppWideErrorInterceptorFactory(module, gsonProvider, appEnvProvider, appWideManagerProvider);
  }

  public static Interceptor providesAppWideErrorInterceptor(NetworkModule module, Gson gson,
      AppEnvironment appEnv, AppManager appWideManager) {
    Interceptor instance = module.providesAppWideErrorInterceptor(gson, appEnv, appWideManager);
    return Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Interceptor get() {
    // If any provider throws, the later ones are not asked and the module is never called.
    return providesAppWideErrorInterceptor(module, gsonProvider.get(), appEnvProvider.get(), appWideManagerProvider.get());
  }
}
