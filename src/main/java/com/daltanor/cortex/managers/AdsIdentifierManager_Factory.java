/*
 * Dagger factory that builds AdsIdentifierManager from providers of the app context and
 * preferences. get() pulls a value from each provider and constructs a new manager. create() wraps
 * the providers for generated components, and newInstance() builds a manager directly from ready
 * values.
 */
package com.daltanor.cortex.managers;

import android.content.Context;

import com.daltanor.cortex.data.CortexPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdsIdentifierManager_Factory implements Factory<AdsIdentifierManager> {
    private final Provider<Context> appContextProvider;
    private final Provider<CortexPreferences> cortexPreferencesProvider;

    public AdsIdentifierManager_Factory(Provider<Context> appContextProvider, Provider<CortexPreferences> cortexPreferencesProvider) {
        this.appContextProvider = appContextProvider;
        this.cortexPreferencesProvider = cortexPreferencesProvider;
    }

    @Override
    public AdsIdentifierManager get() {
        // Each call makes a fresh instance; any scoping happens outside this factory.
        return newInstance(this.appContextProvider.get(), this.cortexPreferencesProvider.get());
    }

    public static AdsIdentifierManager_Factory create(Provider<Context> appContextProvider, Provider<CortexPreferences> cortexPreferencesProvider) {
        return new AdsIdentifierManager_Factory(appContextProvider, cortexPreferencesProvider);
    }

    public static AdsIdentifierManager newInstance(Context appContext, CortexPreferences cortexPreferences) {
        return new AdsIdentifierManager(appContext, cortexPreferences);
    }
}
