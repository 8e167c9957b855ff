/*
 * Supplies PackageAppModel instances for dependency injection from an application provider,
 * creating a new model with its own fresh subjects on each get call.
 */
package com.daltanor.cortex.db;

import com.daltanor.cortex.CortexApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PackageAppModel_Factory implements Factory<PackageAppModel> {
  private final Provider<CortexApplication> appProvider;

  public PackageAppModel_Factory(Provider<CortexApplication> appProvider) {
    this.appProvider = appProvider;
  }

  public static PackageAppModel_Factory create(Provider<CortexApplication> appProvider) {
    return new PackageAppModel_Factory(appProvider);
  }

  public static PackageAppModel newInstance(CortexApplication app) {
    return new PackageAppModel(app);
  }

  @Override
  public PackageAppModel get() {
    // Only the application is needed; the model builds all its subjects itself.
    return newInstance(appProvider.get());
  }
}
