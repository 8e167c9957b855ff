package com.daltanor.cortex.db;

import com.daltanor.cortex.CortexApplication;

import e.c.e_2;

import h.a.a;

/**
 * get() creates a new PackageAppModel on every call, so each instance has its own subjects.
 */
public final class PackageAppModel_Factory implements e_2<PackageAppModel> {
  private final a<CortexApplication> appProvider;

  public PackageAppModel_Factory(a<CortexApplication> appProvider) {
    this.appProvider = appProvider;
  }

  public static PackageAppModel_Factory create(a<CortexApplication> appProvider) {
    return new PackageAppModel_Factory(appProvider);
  }

  public static PackageAppModel newInstance(CortexApplication app) {
    return new PackageAppModel(app);
  }

  @Override
  public PackageAppModel get() {
    return newInstance(appProvider.get());
  }
}
