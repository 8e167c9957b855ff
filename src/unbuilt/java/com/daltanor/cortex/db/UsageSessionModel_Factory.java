package com.daltanor.cortex.db;

import com.daltanor.cortex.CortexApplication;

import e.c.e_2;

import h.a.a;

/**
 * Each get() reads both providers and returns a new UsageSessionModel; create and the constructor
 * are equivalent ways to build the factory.
 */
public final class UsageSessionModel_Factory implements e_2<UsageSessionModel> {
    private final a<CortexApplication> appProvider;
    private final a<DatabaseHelper> databaseHelperProvider;

    public UsageSessionModel_Factory(a<CortexApplication> appProvider, a<DatabaseHelper> databaseHelperProvider) {
        this.appProvider = appProvider;
        this.databaseHelperProvider = databaseHelperProvider;
    }

    @Override
    public UsageSessionModel get() {
        return newInstance(this.appProvider.get(), this.databaseHelperProvider.get());
    }

    public static UsageSessionModel_Factory create(a<CortexApplication> appProvider, a<DatabaseHelper> databaseHelperProvider) {
        return new UsageSessionModel_Factory(appProvider, databaseHelperProvider);
    }

    public static UsageSessionModel newInstance(CortexApplication app, DatabaseHelper databaseHelper) {
        return new UsageSessionModel(app, databaseHelper);
    }
}
