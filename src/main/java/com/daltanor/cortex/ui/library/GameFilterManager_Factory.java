/*
 * Dagger factory that builds a GameFilterManager from a context provider and a preferences
 * provider. get reads both providers at call time, so each call returns a new manager built from
 * whatever the providers give at that moment. create only wraps the providers. newInstance builds
 * a manager directly from values it is given.
 */
package com.daltanor.cortex.ui.library;

import android.content.Context;

import com.daltanor.cortex.data.CortexPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GameFilterManager_Factory implements Factory<GameFilterManager> {
    private final Provider<Context> appContextProvider;
    private final Provider<CortexPreferences> cortexPrefProvider;

    public GameFilterManager_Factory(Provider<Context> appContextProvider, Provider<CortexPreferences> cortexPrefProvider) {
        this.appContextProvider = appContextProvider;
        this.cortexPrefProvider = cortexPrefProvider;
    }

    @Override
    public GameFilterManager get() {
        return newInstance(this.appContextProvider.get(), this.cortexPrefProvider.get());
    }

    public static GameFilterManager_Factory create(Provider<Context> appContextProvider, Provider<CortexPreferences> cortexPrefProvider) {
        return new GameFilterManager_Factory(appContextProvider, cortexPrefProvider);
    }

    public static GameFilterManager newInstance(Context context, CortexPreferences cortexPreferences) {
        return new GameFilterManager(context, cortexPreferences);
    }
}
