/*
 * Supplies Gson straight from NetworkModule.providesGson, which takes no inputs, so the factory
 * holds only the module. get() calls the module each time and throws a NullPointerException if it
 * returns null.
 */
package com.daltanor.cortex.di.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvidesGsonFactory implements Factory<Gson> {
  private final NetworkModule module;

  public NetworkModule_ProvidesGsonFactory(NetworkModule module) {
    this.module = module;
  }

  public static NetworkModule_ProvidesGsonFactory create(NetworkModule module) {
    return new NetworkModule_ProvidesGsonFactory(module);
  }

  public static Gson providesGson(NetworkModule module) {
    Gson instance = module.providesGson();
    return Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Gson get() {
    return providesGson(module);
  }
}
