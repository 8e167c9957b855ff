/*
 * Supplies UsageSessionManager objects to Dagger from five providers: the application, user
 * manager, analytics, preferences and the usage session database model. The providers are stored
 * at construction and only resolved inside get(), which hands the values to newInstance; the
 * factory holds no built manager.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.db.UsageSessionModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UsageSessionManager_Factory implements Factory<UsageSessionManager> {
    /**
     * Unresolved until get(); the field order matches the UsageSessionManager constructor order.
     */
    private final Provider<CortexApplication> appProvider;
    private final Provider<CortexUserManager> userManagerProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<CortexPreferences> cortexPrefProvider;
    private final Provider<UsageSessionModel> usageSessionModelProvider;

    public UsageSessionManager_Factory(Provider<CortexApplication> appProvider,
            Provider<CortexUserManager> userManagerProvider,
            Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<CortexPreferences> cortexPrefProvider,
            Provider<UsageSessionModel> usageSessionModelProvider) {
        this.appProvider = appProvider;
        this.userManagerProvider = userManagerProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.cortexPrefProvider = cortexPrefProvider;
        this.usageSessionModelProvider = usageSessionModelProvider;
    }

    public static UsageSessionManager_Factory create(Provider<CortexApplication> appProvider,
            Provider<CortexUserManager> userManagerProvider,
            Provider<AnalyticsManager> analyticsManagerProvider,
            Provider<CortexPreferences> cortexPrefProvider,
            Provider<UsageSessionModel> usageSessionModelProvider) {
        // Returns a new factory on every call with the providers in the same positions as the
        // constructor.
        return new UsageSessionManager_Factory(appProvider, userManagerProvider, analyticsManagerProvider,
                cortexPrefProvider, usageSessionModelProvider);
    }

    public static UsageSessionManager newInstance(CortexApplication app,
            CortexUserManager userManager, AnalyticsManager analyticsManager,
            CortexPreferences cortexPref, UsageSessionModel usageSessionModel) {
        // Used when the caller already has the five dependencies; no provider is consulted.
        return new UsageSessionManager(app, userManager, analyticsManager, cortexPref, usageSessionModel);
    }

    @Override
    public UsageSessionManager get() {
        // All five providers are asked on each call, app first and usage session model last, so a
        // new UsageSessionManager results every time; an exception from any provider aborts before
        // the constructor runs.
        return newInstance(appProvider.get(), userManagerProvider.get(), analyticsManagerProvider.get(),
                cortexPrefProvider.get(), usageSessionModelProvider.get());
    }
}
