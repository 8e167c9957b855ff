/*
 * Dagger factory for SettingsController, wired from the application, CortexPreferences and an
 * AnalyticsManager. create stores the three providers, and each get resolves them in that order.
 * It passes the values to newInstance, which calls the SettingsController constructor, so every
 * get yields a new controller. newInstance can also be called directly with ready values.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.data.CortexPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsController_Factory implements Factory<SettingsController> {
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<CortexApplication> appProvider;
    private final Provider<CortexPreferences> cortexPrefProvider;

    /**
     * The fields are declared in a different order, but the constructor, create and newInstance
     * all take application, preferences, analytics in that order, and callers rely on it.
     */
    public SettingsController_Factory(Provider<CortexApplication> appProvider, Provider<CortexPreferences> cortexPrefProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        this.appProvider = appProvider;
        this.cortexPrefProvider = cortexPrefProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    public static SettingsController_Factory create(Provider<CortexApplication> appProvider, Provider<CortexPreferences> cortexPrefProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        return new SettingsController_Factory(appProvider, cortexPrefProvider, analyticsManagerProvider);
    }

    public static SettingsController newInstance(CortexApplication cortexApplication, CortexPreferences cortexPreferences, AnalyticsManager analyticsManager) {
        return new SettingsController(cortexApplication, cortexPreferences, analyticsManager);
    }

    @Override
    public SettingsController get() {
        return newInstance(this.appProvider.get(), this.cortexPrefProvider.get(), this.analyticsManagerProvider.get());
    }
}
