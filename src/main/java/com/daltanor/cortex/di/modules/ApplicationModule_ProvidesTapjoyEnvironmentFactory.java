/*
 * Maps the AppEnvironment from its provider to a TapjoyEnvironment through
 * ApplicationModule.providesTapjoyEnvironment, asking the provider and the module again on every
 * get().
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.configuration.AppEnvironment;
import app.config.TapjoyEnvironment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesTapjoyEnvironmentFactory implements Factory<TapjoyEnvironment> {
  private final ApplicationModule module;

  private final Provider<AppEnvironment> appEnvProvider;

  /**
   * Stores references only; the AppEnvironment is resolved lazily inside get().
   */
  public ApplicationModule_ProvidesTapjoyEnvironmentFactory(ApplicationModule module,
      Provider<AppEnvironment> appEnvProvider) {
    this.module = module;
    this.appEnvProvider = appEnvProvider;
  }

  @Override
  public TapjoyEnvironment get() {
    return providesTapjoyEnvironment(module, appEnvProvider.get());
  }

  public static ApplicationModule_ProvidesTapjoyEnvironmentFactory create(ApplicationModule module,
      Provider<AppEnvironment> appEnvProvider) {
    return new ApplicationModule_ProvidesTapjoyEnvironmentFactory(module, appEnvProvider);
  }

  public static TapjoyEnvironment providesTapjoyEnvironment(ApplicationModule instance,
      AppEnvironment appEnv) {
    // The module's value is returned without checkNotNull, so a null TapjoyEnvironment is handed
    // to the caller unchanged.
    return instance.providesTapjoyEnvironment(appEnv);
  }
}
