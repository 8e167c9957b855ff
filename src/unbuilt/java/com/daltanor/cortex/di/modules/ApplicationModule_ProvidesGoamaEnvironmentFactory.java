package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.configuration.AppEnvironment;
import com.daltanor.cortex.configuration.GoamaEnvironment;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Maps the AppEnvironment to a GoamaEnvironment through the module. Each get() recomputes it, and
 * nothing is held here.
 */
public final class ApplicationModule_ProvidesGoamaEnvironmentFactory implements Factory<GoamaEnvironment> {
  private final ApplicationModule module;

  private final Provider<AppEnvironment> appEnvProvider;

  public ApplicationModule_ProvidesGoamaEnvironmentFactory(ApplicationModule module,
      Provider<AppEnvironment> appEnvProvider) {
    this.module = module;
    this.appEnvProvider = appEnvProvider;
  }

  @Override
  public GoamaEnvironment get() {
    return providesGoamaEnvironment(module, appEnvProvider.get());
  }

  public static ApplicationModule_ProvidesGoamaEnvironmentFactory create(ApplicationModule module,
      Provider<AppEnvironment> appEnvProvider) {
    return new ApplicationModule_ProvidesGoamaEnvironmentFactory(module, appEnvProvider);
  }

  public static GoamaEnvironment providesGoamaEnvironment(ApplicationModule instance,
      AppEnvironment appEnv) {
    // The result is returned without a null check, so a null from the module reaches the caller as
    // is.
    return instance.providesGoamaEnvironment(appEnv);
  }
}
