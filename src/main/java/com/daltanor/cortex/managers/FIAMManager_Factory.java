/*
 * Dagger factory that builds a new FIAMManager on each get call. It reads the application and the
 * analytics manager from their providers at that moment.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FIAMManager_Factory implements Factory<FIAMManager> {
    private final Provider<CortexApplication> appProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    public FIAMManager_Factory(Provider<CortexApplication> appProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        this.appProvider = appProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    public static FIAMManager_Factory create(Provider<CortexApplication> appProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        return new FIAMManager_Factory(appProvider, analyticsManagerProvider);
    }

    /**
     * Applies no scoping, so every call creates a manager that registers its own set of listeners
     * on the shared messaging instance.
     */
    public static FIAMManager newInstance(CortexApplication app, AnalyticsManager analyticsManager) {
        return new FIAMManager(app, analyticsManager);
    }

    @Override
    public FIAMManager get() {
        return newInstance(appProvider.get(), analyticsManagerProvider.get());
    }
}
