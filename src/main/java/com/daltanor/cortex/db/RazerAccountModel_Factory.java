/*
 * Dagger factory for RazerAccountModel: get resolves the application and DatabaseHelper from their
 * providers on every call and builds a new model through newInstance, while create only wraps the
 * two providers.
 */
package com.daltanor.cortex.db;

import com.daltanor.cortex.CortexApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RazerAccountModel_Factory implements Factory<RazerAccountModel> {
    private final Provider<CortexApplication> appProvider;
    private final Provider<DatabaseHelper> databaseHelperProvider;

    public RazerAccountModel_Factory(Provider<CortexApplication> appProvider, Provider<DatabaseHelper> databaseHelperProvider) {
        this.appProvider = appProvider;
        this.databaseHelperProvider = databaseHelperProvider;
    }

    @Override
    public RazerAccountModel get() {
        // A new model, with its own empty CompositeDisposable, is made on each call.
        return newInstance(this.appProvider.get(), this.databaseHelperProvider.get());
    }

    public static RazerAccountModel_Factory create(Provider<CortexApplication> appProvider, Provider<DatabaseHelper> databaseHelperProvider) {
        return new RazerAccountModel_Factory(appProvider, databaseHelperProvider);
    }

    /**
     * Direct constructor call; the model's constructor rejects null arguments.
     */
    public static RazerAccountModel newInstance(CortexApplication app, DatabaseHelper databaseHelper) {
        return new RazerAccountModel(app, databaseHelper);
    }
}
