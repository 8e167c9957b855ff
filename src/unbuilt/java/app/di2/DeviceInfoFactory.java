/*
 * Supplies an AppIdEnvironment to Dagger by passing the AppConfig2 from its provider to
 * AppModule.provideFeatureFlags.
 */
package app.di2;

import app.config.AppConfig2;
import app.config.AppIdEnvironment;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceInfoFactory implements Factory<AppIdEnvironment> {
  private final AppModule module;

  private final Provider<AppConfig2> appConfigProvider;

  public DeviceInfoFactory(AppModule module, Provider<AppConfig2> appConfigProvider) {
    this.module = module;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public AppIdEnvironment get() {
    return provideDeviceInfo(module, appConfigProvider.get());
  }

  public static DeviceInfoFactory create(AppModule module,
      Provider<AppConfig2> appConfigProvider) {
    return new DeviceInfoFactory(module, appConfigProvider);
  }

  public static AppIdEnvironment provideDeviceInfo(AppModule module, AppConfig2 appConfig) {
    // Unlike the other factories here, the result is returned without checkNotNullFromProvides, so
    // a null from provideFeatureFlags reaches the caller.
    return module.provideFeatureFlags(appConfig);
  }
}
