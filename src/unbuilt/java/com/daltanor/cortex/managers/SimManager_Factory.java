package com.daltanor.cortex.managers;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;

import e.c.e_2;

import h.a.a;

/**
 * Every get() reads both held fields again and returns a new SimManager.
 */
public final class SimManager_Factory implements e_2<SimManager> {
    private final a<CortexApplication> appProvider;
    private final a<Gson> gsonProvider;

    public SimManager_Factory(a<CortexApplication> appProvider, a<Gson> gsonProvider) {
        this.appProvider = appProvider;
        this.gsonProvider = gsonProvider;
    }

    public static SimManager_Factory create(a<CortexApplication> appProvider, a<Gson> gsonProvider) {
        return new SimManager_Factory(appProvider, gsonProvider);
    }

    public static SimManager newInstance(CortexApplication cortexApplication, Gson gson) {
        return new SimManager(cortexApplication, gson);
    }

    @Override
    public SimManager get() {
        // The app comes first and Gson second, matching the SimManager constructor.
        return newInstance(this.appProvider.get(), this.gsonProvider.get());
    }
}
