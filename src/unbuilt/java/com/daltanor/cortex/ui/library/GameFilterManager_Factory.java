package com.daltanor.cortex.ui.library;

import android.content.Context;

import com.daltanor.cortex.data.CortexPreferences;

import e.c.e_2;

import h.a.a;

/**
 * Resolves both providers on every get, so each call builds a new GameFilterManager.
 */
public final class GameFilterManager_Factory implements e_2<GameFilterManager> {
    private final a<Context> appContextProvider;
    private final a<CortexPreferences> cortexPrefProvider;

    public GameFilterManager_Factory(a<Context> appContextProvider, a<CortexPreferences> cortexPrefProvider) {
        this.appContextProvider = appContextProvider;
        this.cortexPrefProvider = cortexPrefProvider;
    }

    @Override
    public GameFilterManager get() {
        return newInstance(this.appContextProvider.get(), this.cortexPrefProvider.get());
    }

    public static GameFilterManager_Factory create(a<Context> appContextProvider, a<CortexPreferences> cortexPrefProvider) {
        return new GameFilterManager_Factory(appContextProvider, cortexPrefProvider);
    }

    public static GameFilterManager newInstance(Context context, CortexPreferences cortexPreferences) {
        return new GameFilterManager(context, cortexPreferences);
    }
}
