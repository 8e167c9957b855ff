/*
 * Builds SettingsViewModel instances from a GoldEnvironment and a CortexUserManager. get pulls
 * both dependencies from their providers on each call and passes them to newInstance. newInstance
 * can also be called directly when the caller already holds both objects.
 */
package com.daltanor.cortex.ui.inventory.settings;

import app.config.GoldEnvironment;
import com.daltanor.cortex.managers.CortexUserManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
    private final Provider<GoldEnvironment> razerGoldEnvironmentProvider;
    private final Provider<CortexUserManager> userManagerProvider;

    public SettingsViewModel_Factory(Provider<GoldEnvironment> razerGoldEnvironmentProvider, Provider<CortexUserManager> userManagerProvider) {
        this.razerGoldEnvironmentProvider = razerGoldEnvironmentProvider;
        this.userManagerProvider = userManagerProvider;
    }

    public static SettingsViewModel_Factory create(Provider<GoldEnvironment> razerGoldEnvironmentProvider, Provider<CortexUserManager> userManagerProvider) {
        return new SettingsViewModel_Factory(razerGoldEnvironmentProvider, userManagerProvider);
    }

    public static SettingsViewModel newInstance(GoldEnvironment razerGoldEnvironment, CortexUserManager cortexUserManager) {
        return new SettingsViewModel(razerGoldEnvironment, cortexUserManager);
    }

    /**
     * Each call yields a new view model because newInstance always runs the constructor; only the
     * providers decide whether the dependencies are shared.
     */
    @Override
    public SettingsViewModel get() {
        return newInstance(this.razerGoldEnvironmentProvider.get(), this.userManagerProvider.get());
    }
}
