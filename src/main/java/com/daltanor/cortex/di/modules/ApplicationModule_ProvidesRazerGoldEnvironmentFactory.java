/*
 * Holds the module and an AppEnvironment provider, resolving the provider inside get() and
 * forwarding its value through a static helper. The same helper can be called directly by code
 * that already has an AppEnvironment.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.configuration.AppEnvironment;
import app.config.GoldEnvironment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Maps the AppEnvironment to a GoldEnvironment through the module. Each get() asks the module
 * again.
 */
public final class ApplicationModule_ProvidesRazerGoldEnvironmentFactory implements Factory<GoldEnvironment> {
  private final ApplicationModule module;

  private final Provider<AppEnvironment> appEnvProvider;

  /**
   * Only stores references; neither the provider nor the module is touched until get() runs.
   */
  public ApplicationModule_ProvidesRazerGoldEnvironmentFactory(ApplicationModule module,
      Provider<AppEnvironment> appEnvProvider) {
    this.module = module;
    this.appEnvProvider = appEnvProvider;
  }

  @Override
  public GoldEnvironment get() {
    return providesRazerGoldEnvironment(module, appEnvProvider.get());
  }

  public static ApplicationModule_ProvidesRazerGoldEnvironmentFactory create(
      ApplicationModule module, Provider<AppEnvironment> appEnvProvider) {
    return new ApplicationModule_ProvidesRazerGoldEnvironmentFactory(module, appEnvProvider);
  }

  public static GoldEnvironment providesRazerGoldEnvironment(ApplicationModule instance,
      AppEnvironment appEnv) {
    // There is no checkNotNull here, so a null GoldEnvironment from the module passes through to
    // the caller unchanged.
    return instance.providesRazerGoldEnvironment(appEnv);
  }
}
