/*
 * Dagger factory that builds a PendingInstallModel from three providers; each get call pulls the
 * application, database and DAO from their providers and constructs a fresh model, with no caching
 * here.
 */
package com.daltanor.cortex.db;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.db.dao.PendingInstallDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PendingInstallModel_Factory implements Factory<PendingInstallModel> {
  private final Provider<CortexApplication> appProvider;

  private final Provider<CortexDatabase> dbProvider;

  private final Provider<PendingInstallDao> daoProvider;

  public PendingInstallModel_Factory(
      Provider<CortexApplication> appProvider,
      Provider<CortexDatabase> dbProvider,
      Provider<PendingInstallDao> daoProvider) {
    this.appProvider = appProvider;
    this.dbProvider = dbProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public PendingInstallModel get() {
    // Providers are read on every call, so any reuse of the dependencies depends on what the
    // providers themselves return.
    return newInstance(appProvider.get(), dbProvider.get(), daoProvider.get());
  }

  public static PendingInstallModel_Factory create(
      Provider<CortexApplication> appProvider,
      Provider<CortexDatabase> dbProvider,
      Provider<PendingInstallDao> daoProvider) {
    return new PendingInstallModel_Factory(appProvider, dbProvider, daoProvider);
  }

  /**
   * Builds the model directly from already-resolved dependencies; get delegates here.
   */
  public static PendingInstallModel newInstance(
      CortexApplication app, CortexDatabase db, PendingInstallDao dao) {
    return new PendingInstallModel(app, db, dao);
  }
}
