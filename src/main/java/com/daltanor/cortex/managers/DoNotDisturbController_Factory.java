/*
 * A Dagger factory for DoNotDisturbController: create stores the app, preferences and analytics
 * providers, and each get call resolves all three and builds a controller through newInstance.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.data.CortexPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DoNotDisturbController_Factory implements Factory<DoNotDisturbController> {
    private final Provider<CortexApplication> appProvider;
    private final Provider<CortexPreferences> cortexPrefProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    public DoNotDisturbController_Factory(Provider<CortexApplication> appProvider, Provider<CortexPreferences> cortexPrefProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        this.appProvider = appProvider;
        this.cortexPrefProvider = cortexPrefProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    public static DoNotDisturbController_Factory create(Provider<CortexApplication> appProvider, Provider<CortexPreferences> cortexPrefProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        return new DoNotDisturbController_Factory(appProvider, cortexPrefProvider, analyticsManagerProvider);
    }

    public static DoNotDisturbController newInstance(CortexApplication app, CortexPreferences cortexPref, AnalyticsManager analyticsManager) {
        return new DoNotDisturbController(app, cortexPref, analyticsManager);
    }

    @Override
    public DoNotDisturbController get() {
        // All three providers are read on every call and nothing here caches the controller, so
        // two get calls give two controllers unless the providers themselves return shared
        // instances.
        return newInstance(appProvider.get(), cortexPrefProvider.get(), analyticsManagerProvider.get());
    }
}
