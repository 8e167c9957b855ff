package com.daltanor.cortex.db;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.db.dao.GameAppDao;

import e.c.e_2;

import h.a.a;

/**
 * get() builds a new GameAppModel on every call from the application, the database and the
 * GameAppDao. The order of newInstance arguments must match the GameAppModel constructor.
 */
public final class GameAppModel_Factory implements e_2<GameAppModel> {
  private final a<CortexApplication> appProvider;

  private final a<CortexDatabase> dbProvider;

  private final a<GameAppDao> daoProvider;

  public GameAppModel_Factory(a<CortexApplication> appProvider, a<CortexDatabase> dbProvider,
      a<GameAppDao> daoProvider) {
    this.appProvider = appProvider;
    this.dbProvider = dbProvider;
    this.daoProvider = daoProvider;
  }

  public static GameAppModel_Factory create(a<CortexApplication> appProvider,
      a<CortexDatabase> dbProvider, a<GameAppDao> daoProvider) {
    return new GameAppModel_Factory(appProvider, dbProvider, daoProvider);
  }

  public static GameAppModel newInstance(CortexApplication app, CortexDatabase db,
      GameAppDao dao) {
    return new GameAppModel(app, db, dao);
  }

  @Override
  public GameAppModel get() {
    return newInstance(appProvider.get(), dbProvider.get(), daoProvider.get());
  }
}
