/*
 * Dagger factory for UsageSessionModel: get asks both providers for values on every call and
 * constructs a new model through newInstance; create just wraps the providers.
 */
package com.daltanor.cortex.db;

import com.daltanor.cortex.CortexApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UsageSessionModel_Factory implements Factory<UsageSessionModel> {
    private final Provider<CortexApplication> appProvider;
    private final Provider<DatabaseHelper> databaseHelperProvider;

    public UsageSessionModel_Factory(Provider<CortexApplication> appProvider, Provider<DatabaseHelper> databaseHelperProvider) {
        this.appProvider = appProvider;
        this.databaseHelperProvider = databaseHelperProvider;
    }

    @Override
    public UsageSessionModel get() {
        // Each result has its own CompositeDisposable, since the model's constructor creates one.
        return newInstance(this.appProvider.get(), this.databaseHelperProvider.get());
    }

    public static UsageSessionModel_Factory create(Provider<CortexApplication> appProvider, Provider<DatabaseHelper> databaseHelperProvider) {
        return new UsageSessionModel_Factory(appProvider, databaseHelperProvider);
    }

    /**
     * Direct construction path; a null application or helper is rejected by the model's
     * constructor.
     */
    public static UsageSessionModel newInstance(CortexApplication app, DatabaseHelper databaseHelper) {
        return new UsageSessionModel(app, databaseHelper);
    }
}
