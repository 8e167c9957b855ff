package com.daltanor.cortex.managers;

import android.content.Context;

import com.daltanor.cortex.data.CortexPreferences;

import e.c.e_2;

import h.a.a;

/**
 * Each get() builds a new AdsIdentifierManager. No instance is kept here.
 */
public final class AdsIdentifierManager_Factory implements e_2<AdsIdentifierManager> {
    private final a<Context> appContextProvider;
    private final a<CortexPreferences> cortexPreferencesProvider;

    public AdsIdentifierManager_Factory(a<Context> appContextProvider, a<CortexPreferences> cortexPreferencesProvider) {
        this.appContextProvider = appContextProvider;
        this.cortexPreferencesProvider = cortexPreferencesProvider;
    }

    @Override
    public AdsIdentifierManager get() {
        // Both sources are read on every call, in constructor order.
        return newInstance(this.appContextProvider.get(), this.cortexPreferencesProvider.get());
    }

    /**
     * Only stores the sources. Nothing is read until get().
     */
    public static AdsIdentifierManager_Factory create(a<Context> appContextProvider, a<CortexPreferences> cortexPreferencesProvider) {
        return new AdsIdentifierManager_Factory(appContextProvider, cortexPreferencesProvider);
    }

    public static AdsIdentifierManager newInstance(Context appContext, CortexPreferences cortexPreferences) {
        return new AdsIdentifierManager(appContext, cortexPreferences);
    }
}
