package com.daltanor.cortex.db;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.db.dao.PendingInstallDao;

import e.c.e_2;

import h.a.a;

/**
 * Dagger-style factory: each get() reads all three providers afresh and builds a new
 * PendingInstallModel, so no instance is cached here.
 */
public final class PendingInstallModel_Factory implements e_2<PendingInstallModel> {
  private final a<CortexApplication> appProvider;

  private final a<CortexDatabase> dbProvider;

  private final a<PendingInstallDao> daoProvider;

  public PendingInstallModel_Factory(
      a<CortexApplication> appProvider,
      a<CortexDatabase> dbProvider,
      a<PendingInstallDao> daoProvider) {
    this.appProvider = appProvider;
    this.dbProvider = dbProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public PendingInstallModel get() {
    return newInstance(appProvider.get(), dbProvider.get(), daoProvider.get());
  }

  public static PendingInstallModel_Factory create(
      a<CortexApplication> appProvider,
      a<CortexDatabase> dbProvider,
      a<PendingInstallDao> daoProvider) {
    return new PendingInstallModel_Factory(appProvider, dbProvider, daoProvider);
  }

  /**
   * Static entry that builds the model directly from ready dependencies, bypassing the providers.
   */
  public static PendingInstallModel newInstance(
      CortexApplication app, CortexDatabase db, PendingInstallDao dao) {
    return new PendingInstallModel(app, db, dao);
  }
}
