/*
 * Supplies an OkHttp Interceptor to Dagger by calling DatabaseModule's counterpart,
 * NetworkModule.providesAcceptLanguageHeader. The factory takes no providers, so that module
 * method needs no injected inputs. It caches nothing, and each get() asks the module again.
 */
package com.daltanor.cortex.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class NetworkModule_ProvidesAcceptLanguageHeaderFactory implements Factory<Interceptor> {
  private final NetworkModule module;

  public NetworkModule_ProvidesAcceptLanguageHeaderFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    return providesAcceptLanguageHeader(module);
  }

  public static NetworkModule_ProvidesAcceptLanguageHeaderFactory create(NetworkModule module) {
    return new NetworkModule_ProvidesAcceptLanguageHeaderFactory(module);
  }

  public static Interceptor providesAcceptLanguageHeader(NetworkModule instance) {
    // A null interceptor from the module raises a NullPointerException with this message instead
    // of reaching the client setup.
    return Preconditions.checkNotNull(instance.providesAcceptLanguageHeader(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
