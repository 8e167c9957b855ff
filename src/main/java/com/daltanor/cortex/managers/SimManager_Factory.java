/*
 * Dagger factory for SimManager. create stores the application and Gson providers, and each get
 * resolves both and passes them to newInstance, which builds a new SimManager on every call.
 * newInstance can also be called directly to build one without providers.
 */
package com.daltanor.cortex.managers;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SimManager_Factory implements Factory<SimManager> {
    private final Provider<CortexApplication> appProvider;
    private final Provider<Gson> gsonProvider;

    public SimManager_Factory(Provider<CortexApplication> appProvider, Provider<Gson> gsonProvider) {
        this.appProvider = appProvider;
        this.gsonProvider = gsonProvider;
    }

    public static SimManager_Factory create(Provider<CortexApplication> appProvider, Provider<Gson> gsonProvider) {
        return new SimManager_Factory(appProvider, gsonProvider);
    }

    public static SimManager newInstance(CortexApplication cortexApplication, Gson gson) {
        return new SimManager(cortexApplication, gson);
    }

    @Override
    public SimManager get() {
        return newInstance(this.appProvider.get(), this.gsonProvider.get());
    }
}
