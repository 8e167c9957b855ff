/*
 * Derives a TournamentEnvironment from the AppEnvironment by calling
 * ApplicationModule.providesGoamaEnvironment. get() fetches the AppEnvironment from its provider
 * each time and keeps no result between calls.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.configuration.AppEnvironment;
import app.config.TournamentEnvironment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesGoamaEnvironmentFactory implements Factory<TournamentEnvironment> {
  private final ApplicationModule module;

  private final Provider<AppEnvironment> appEnvProvider;

  public ApplicationModule_ProvidesGoamaEnvironmentFactory(ApplicationModule module,
      Provider<AppEnvironment> appEnvProvider) {
    this.module = module;
    this.appEnvProvider = appEnvProvider;
  }

  @Override
  public TournamentEnvironment get() {
    return providesGoamaEnvironment(module, appEnvProvider.get());
  }

  public static ApplicationModule_ProvidesGoamaEnvironmentFactory create(ApplicationModule module,
      Provider<AppEnvironment> appEnvProvider) {
    return new ApplicationModule_ProvidesGoamaEnvironmentFactory(module, appEnvProvider);
  }

  public static TournamentEnvironment providesGoamaEnvironment(ApplicationModule instance,
      AppEnvironment appEnv) {
    // The module's result is returned without a null check, so a null TournamentEnvironment would
    // reach the caller of get().
    return instance.providesGoamaEnvironment(appEnv);
  }
}
