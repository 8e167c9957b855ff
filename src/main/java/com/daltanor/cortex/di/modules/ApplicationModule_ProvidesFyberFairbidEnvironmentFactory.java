/*
 * Maps the AppEnvironment from its provider to an AppIdEnvironment through
 * ApplicationModule.providesFyberFairbidEnvironment. On every get() it resolves the provider again
 * and asks the module again.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.configuration.AppEnvironment;
import app.config.AppIdEnvironment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesFyberFairbidEnvironmentFactory implements Factory<AppIdEnvironment> {
  private final ApplicationModule module;

  private final Provider<AppEnvironment> appEnvProvider;

  public ApplicationModule_ProvidesFyberFairbidEnvironmentFactory(ApplicationModule module,
      Provider<AppEnvironment> appEnvProvider) {
    // Only keeps references; the AppEnvironment is not resolved until get() runs.
    this.module = module;
    this.appEnvProvider = appEnvProvider;
  }

  @Override
  public AppIdEnvironment get() {
    return providesFyberFairbidEnvironment(module, appEnvProvider.get());
  }

  public static ApplicationModule_ProvidesFyberFairbidEnvironmentFactory create(
      ApplicationModule module, Provider<AppEnvironment> appEnvProvider) {
    return new ApplicationModule_ProvidesFyberFairbidEnvironmentFactory(module, appEnvProvider);
  }

  public static AppIdEnvironment providesFyberFairbidEnvironment(ApplicationModule instance,
      AppEnvironment appEnv) {
    // No checkNotNull wraps this call, so whatever the module returns, null included, goes
    // straight back to the caller of get().
    return instance.providesFyberFairbidEnvironment(appEnv);
  }
}
