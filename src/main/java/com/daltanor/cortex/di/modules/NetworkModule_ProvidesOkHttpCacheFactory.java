/*
 * Supplies the okhttp Cache by passing the CortexApplication from applicationProvider to
 * NetworkModule.providesOkHttpCache and rejecting a null result. get() repeats both steps on each
 * call and stores no Cache.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.CortexApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class NetworkModule_ProvidesOkHttpCacheFactory implements Factory<Cache> {
  private final NetworkModule module;

  private final Provider<CortexApplication> applicationProvider;

  public NetworkModule_ProvidesOkHttpCacheFactory(NetworkModule module,
      Provider<CortexApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static NetworkModule_ProvidesOkHttpCacheFactory create(NetworkModule module,
      Provider<CortexApplication> applicationProvider) {
    return new NetworkModule_ProvidesOkHttpCacheFactory(module, applicationProvider);
  }

  /**
   * A null from the module becomes a NullPointerException carrying the message below. Any
   * exception thrown by the module passes through unchanged.
   */
  public static Cache providesOkHttpCache(NetworkModule module, CortexApplication application) {
    Cache instance = module.providesOkHttpCache(application);
    return Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Cache get() {
    return providesOkHttpCache(module, applicationProvider.get());
  }
}
