/*
 * Supplies GameAppModel instances for dependency injection from providers of the application, the
 * CortexDatabase and a GameAppDao. The create method wraps the providers, and get resolves all
 * three and passes them to newInstance.
 */
package com.daltanor.cortex.db;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.db.dao.GameAppDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GameAppModel_Factory implements Factory<GameAppModel> {
  private final Provider<CortexApplication> appProvider;

  private final Provider<CortexDatabase> dbProvider;

  private final Provider<GameAppDao> daoProvider;

  public GameAppModel_Factory(Provider<CortexApplication> appProvider, Provider<CortexDatabase> dbProvider,
      Provider<GameAppDao> daoProvider) {
    this.appProvider = appProvider;
    this.dbProvider = dbProvider;
    this.daoProvider = daoProvider;
  }

  public static GameAppModel_Factory create(Provider<CortexApplication> appProvider,
      Provider<CortexDatabase> dbProvider, Provider<GameAppDao> daoProvider) {
    return new GameAppModel_Factory(appProvider, dbProvider, daoProvider);
  }

  public static GameAppModel newInstance(CortexApplication app, CortexDatabase db,
      GameAppDao dao) {
    return new GameAppModel(app, db, dao);
  }

  @Override
  public GameAppModel get() {
    // Each get call resolves the providers afresh and constructs a new GameAppModel, so repeated
    // calls return distinct model objects.
    return newInstance(appProvider.get(), dbProvider.get(), daoProvider.get());
  }
}
