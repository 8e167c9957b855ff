/*
 * Dagger factory for BluetoothController, holding providers for the application and preferences.
 * get() resolves both and constructs a new controller on each call. That constructor immediately
 * reads the stored Bluetooth preference to seed its subject. create() and newInstance() are the
 * static entry points for generated code and for direct callers.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.data.CortexPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BluetoothController_Factory implements Factory<BluetoothController> {
    private final Provider<CortexApplication> appProvider;
    private final Provider<CortexPreferences> cortexPrefProvider;

    public BluetoothController_Factory(Provider<CortexApplication> appProvider, Provider<CortexPreferences> cortexPrefProvider) {
        this.appProvider = appProvider;
        this.cortexPrefProvider = cortexPrefProvider;
    }

    @Override
    public BluetoothController get() {
        return newInstance(this.appProvider.get(), this.cortexPrefProvider.get());
    }

    public static BluetoothController_Factory create(Provider<CortexApplication> appProvider, Provider<CortexPreferences> cortexPrefProvider) {
        return new BluetoothController_Factory(appProvider, cortexPrefProvider);
    }

    public static BluetoothController newInstance(CortexApplication app, CortexPreferences cortexPref) {
        return new BluetoothController(app, cortexPref);
    }
}
