package com.daltanor.cortex.db;

import com.daltanor.cortex.CortexApplication;

import e.c.e_2;

import h.a.a;

/**
 * Each get() reads both providers and returns a new RazerAccountModel; create and the constructor
 * are equivalent ways to build the factory.
 */
public final class RazerAccountModel_Factory implements e_2<RazerAccountModel> {
    private final a<CortexApplication> appProvider;
    private final a<DatabaseHelper> databaseHelperProvider;

    public RazerAccountModel_Factory(a<CortexApplication> appProvider, a<DatabaseHelper> databaseHelperProvider) {
        this.appProvider = appProvider;
        this.databaseHelperProvider = databaseHelperProvider;
    }

    @Override
    public RazerAccountModel get() {
        return newInstance(this.appProvider.get(), this.databaseHelperProvider.get());
    }

    public static RazerAccountModel_Factory create(a<CortexApplication> appProvider, a<DatabaseHelper> databaseHelperProvider) {
        return new RazerAccountModel_Factory(appProvider, databaseHelperProvider);
    }

    public static RazerAccountModel newInstance(CortexApplication app, DatabaseHelper databaseHelper) {
        return new RazerAccountModel(app, databaseHelper);
    }
}
