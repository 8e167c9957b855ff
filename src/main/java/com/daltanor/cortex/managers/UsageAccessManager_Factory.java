/*
 * Dagger factory that builds UsageAccessManager from a single application provider; each get()
 * resolves the application and constructs a new manager.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.CortexApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UsageAccessManager_Factory implements Factory<UsageAccessManager> {
    private final Provider<CortexApplication> appProvider;

    public UsageAccessManager_Factory(Provider<CortexApplication> appProvider) {
        this.appProvider = appProvider;
    }

    public static UsageAccessManager_Factory create(Provider<CortexApplication> appProvider) {
        return new UsageAccessManager_Factory(appProvider);
    }

    public static UsageAccessManager newInstance(CortexApplication app) {
        return new UsageAccessManager(app);
    }

    @Override
    public UsageAccessManager get() {
        // The application is fetched again on every call, and a throwing provider stops
        // construction.
        return newInstance(appProvider.get());
    }
}
