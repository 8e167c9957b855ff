/*
 * Produces the ServerEnvironment for the current AppEnvironment. get() fetches the AppEnvironment
 * from its provider and passes it to ApplicationModule.providesServerEnvironment, while create()
 * and the constructor only store the module and the provider.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.configuration.AppEnvironment;
import com.daltanor.cortex.configuration.ServerEnvironment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesServerEnvironmentFactory implements Factory<ServerEnvironment> {
  private final ApplicationModule module;

  private final Provider<AppEnvironment> appEnvProvider;

  public ApplicationModule_ProvidesServerEnvironmentFactory(ApplicationModule module,
      Provider<AppEnvironment> appEnvProvider) {
    this.module = module;
    this.appEnvProvider = appEnvProvider;
  }

  @Override
  public ServerEnvironment get() {
    // The provider and the module are asked again on every call, since nothing is cached.
    return providesServerEnvironment(module, appEnvProvider.get());
  }

  public static ApplicationModule_ProvidesServerEnvironmentFactory create(ApplicationModule module,
      Provider<AppEnvironment> appEnvProvider) {
    return new ApplicationModule_ProvidesServerEnvironmentFactory(module, appEnvProvider);
  }

  public static ServerEnvironment providesServerEnvironment(ApplicationModule instance,
      AppEnvironment appEnv) {
    // Unlike the other AppEnvironment mappings in this package, this one is null-checked: a null
    // from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providesServerEnvironment(appEnv), "Cannot return null from a non-@Nullable @Provides method");
  }
}
