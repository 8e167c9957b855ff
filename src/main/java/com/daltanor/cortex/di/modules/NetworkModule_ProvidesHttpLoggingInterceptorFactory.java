/*
 * Supplies an okhttp Interceptor from NetworkModule.providesHttpLoggingInterceptor, which needs no
 * inputs, so the factory keeps only the module. Each get() calls the module again and throws a
 * NullPointerException if the module returns null.
 */
package com.daltanor.cortex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class NetworkModule_ProvidesHttpLoggingInterceptorFactory implements Factory<Interceptor> {
  private final NetworkModule module;

  public NetworkModule_ProvidesHttpLoggingInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  public static NetworkModule_ProvidesHttpLoggingInterceptorFactory create(NetworkModule module) {
    return new NetworkModule_ProvidesHttpLoggingInterceptorFactory(module);
  }

  /**
   * Static, so callers can build the interceptor from a module without a factory instance.
   */
  public static Interceptor providesHttpLoggingInterceptor(NetworkModule module) {
    Interceptor instance = module.providesHttpLoggingInterceptor();
    return Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Interceptor get() {
    return providesHttpLoggingInterceptor(module);
  }
}
