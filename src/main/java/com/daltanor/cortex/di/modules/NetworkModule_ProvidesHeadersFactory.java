/*
 * Supplies an okhttp Interceptor built by NetworkModule.providesHeaders from the SimManager that
 * managerProvider yields, and rejects a null result. get() resolves the manager and calls the
 * module on every call, and nothing is cached.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.managers.SimManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class NetworkModule_ProvidesHeadersFactory implements Factory<Interceptor> {
  private final NetworkModule module;

  private final Provider<SimManager> managerProvider;

  public NetworkModule_ProvidesHeadersFactory(NetworkModule module,
      Provider<SimManager> managerProvider) {
    this.module = module;
    this.managerProvider = managerProvider;
  }

  public static NetworkModule_ProvidesHeadersFactory create(NetworkModule module,
      Provider<SimManager> managerProvider) {
    return new NetworkModule_ProvidesHeadersFactory(module, managerProvider);
  }

  /**
   * Usable directly with a SimManager in hand. A null from the module throws a
   * NullPointerException with the message below.
   */
  public static Interceptor providesHeaders(NetworkModule module, SimManager manager) {
    Interceptor instance = module.providesHeaders(manager);
    return Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Interceptor get() {
    return providesHeaders(module, managerProvider.get());
  }
}
