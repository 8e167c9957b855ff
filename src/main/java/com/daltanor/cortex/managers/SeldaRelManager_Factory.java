/*
 * Produces SeldaRelManager objects through Dagger's Factory interface. The constructor or create
 * stores six providers: the app, preferences, do-not-disturb, Bluetooth and settings controllers,
 * and a VFX indicator. get resolves them all in that order and hands them to newInstance. Building
 * the factory resolves nothing.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.overlay.VFXIndicator;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a SeldaRelManager from six providers. No instance is cached, so each get() constructs a
 * new manager.
 */
public final class SeldaRelManager_Factory implements Factory<SeldaRelManager> {
    private final Provider<CortexApplication> appProvider;
    private final Provider<CortexPreferences> cortexPrefProvider;
    /**
     * The three controllers are separate providers, so each is resolved on its own and nothing
     * here ties them together.
     */
    private final Provider<DoNotDisturbController> dndControllerProvider;
    private final Provider<BluetoothController> btControllerProvider;
    private final Provider<SettingsController> settingsControllerProvider;
    private final Provider<VFXIndicator> vfxIndicatorProvider;

    public SeldaRelManager_Factory(Provider<CortexApplication> appProvider,
            Provider<CortexPreferences> cortexPrefProvider,
            Provider<DoNotDisturbController> dndControllerProvider,
            Provider<BluetoothController> btControllerProvider,
            Provider<SettingsController> settingsControllerProvider,
            Provider<VFXIndicator> vfxIndicatorProvider) {
        // Only assigns the providers; no null checks and no provider calls happen here.
        this.appProvider = appProvider;
        this.cortexPrefProvider = cortexPrefProvider;
        this.dndControllerProvider = dndControllerProvider;
        this.btControllerProvider = btControllerProvider;
        this.settingsControllerProvider = settingsControllerProvider;
        this.vfxIndicatorProvider = vfxIndicatorProvider;
    }

    public static SeldaRelManager_Factory create(Provider<CortexApplication> appProvider,
            Provider<CortexPreferences> cortexPrefProvider,
            Provider<DoNotDisturbController> dndControllerProvider,
            Provider<BluetoothController> btControllerProvider,
            Provider<SettingsController> settingsControllerProvider,
            Provider<VFXIndicator> vfxIndicatorProvider) {
        // Same six parameters as the constructor, in the same order.
        return new SeldaRelManager_Factory(appProvider, cortexPrefProvider, dndControllerProvider,
                btControllerProvider, settingsControllerProvider, vfxIndicatorProvider);
    }

    /**
     * Argument order matches the SeldaRelManager constructor: app, preferences, do-not-disturb
     * controller, Bluetooth controller, settings controller, then the VFX indicator.
     */
    public static SeldaRelManager newInstance(CortexApplication app,
            CortexPreferences cortexPref,
            DoNotDisturbController dndController,
            BluetoothController btController,
            SettingsController settingsController,
            VFXIndicator vfxIndicator) {
        return new SeldaRelManager(app, cortexPref, dndController, btController, settingsController,
                vfxIndicator);
    }

    @Override
    public SeldaRelManager get() {
        // Providers are called left to right, one call each; if the settings controller provider
        // throws, for example, the app, preferences, do-not-disturb and Bluetooth values have
        // already been resolved but no manager is returned.
        return newInstance(this.appProvider.get(), this.cortexPrefProvider.get(),
                this.dndControllerProvider.get(), this.btControllerProvider.get(),
                this.settingsControllerProvider.get(), this.vfxIndicatorProvider.get());
    }
}
