/*
 * Turns the AppEnvironment from its provider into an AppIdVariant via
 * ApplicationModule.providesFyberMarketplaceEnvironment. It resolves the provider and consults the
 * module again on each get().
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.configuration.AppEnvironment;
import app.config.AppIdVariant;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesFyberMarketplaceEnvironmentFactory implements Factory<AppIdVariant> {
  private final ApplicationModule module;

  private final Provider<AppEnvironment> appEnvProvider;

  public ApplicationModule_ProvidesFyberMarketplaceEnvironmentFactory(ApplicationModule module,
      Provider<AppEnvironment> appEnvProvider) {
    // Stores references only; the AppEnvironment provider is first called inside get().
    this.module = module;
    this.appEnvProvider = appEnvProvider;
  }

  @Override
  public AppIdVariant get() {
    return providesFyberMarketplaceEnvironment(module, appEnvProvider.get());
  }

  public static ApplicationModule_ProvidesFyberMarketplaceEnvironmentFactory create(
      ApplicationModule module, Provider<AppEnvironment> appEnvProvider) {
    return new ApplicationModule_ProvidesFyberMarketplaceEnvironmentFactory(module, appEnvProvider);
  }

  public static AppIdVariant providesFyberMarketplaceEnvironment(
      ApplicationModule instance, AppEnvironment appEnv) {
    // No checkNotNull wraps this call, so whatever the module returns, null included, is handed
    // back unchanged.
    return instance.providesFyberMarketplaceEnvironment(appEnv);
  }
}
