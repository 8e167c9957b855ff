/*
 * Dagger factory that assembles AnalyzerManager from ten dependencies: the application, the user
 * and usage-access managers, the system UsageStatsManager, the event and package-app models,
 * preferences, the SIM manager, analytics and the big data source. Each dependency is held as a
 * Provider and resolved only when get() runs, so creating the factory does no work. get() resolves
 * the providers and hands the results to newInstance, which calls the AnalyzerManager constructor.
 * create() is the static entry point for generated components.
 */
package com.daltanor.cortex.managers;

import android.app.usage.UsageStatsManager;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.db.EventModel;
import com.daltanor.cortex.db.PackageAppModel;
import com.daltanor.cortex.sources.BigDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyzerManager_Factory implements Factory<AnalyzerManager> {
    /**
     * One provider per AnalyzerManager constructor parameter, kept in that parameter order.
     */
    private final Provider<CortexApplication> applicationProvider;
    private final Provider<CortexUserManager> cortexUserManagerProvider;
    private final Provider<UsageAccessManager> usageAccessManagerProvider;
    private final Provider<UsageStatsManager> usageStatsManagerProvider;
    private final Provider<EventModel> eventModelProvider;
    private final Provider<CortexPreferences> cortexPrefProvider;
    private final Provider<SimManager> simManagerProvider;
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<PackageAppModel> packageAppModelProvider;
    private final Provider<BigDataSource> bigDataSourceProvider;

    /**
     * Only stores the providers. None is invoked until get(), so dependencies are created lazily
     * for each request.
     */
    public AnalyzerManager_Factory(Provider<CortexApplication> applicationProvider, Provider<CortexUserManager> cortexUserManagerProvider, Provider<UsageAccessManager> usageAccessManagerProvider, Provider<UsageStatsManager> usageStatsManagerProvider, Provider<EventModel> eventModelProvider, Provider<CortexPreferences> cortexPrefProvider, Provider<SimManager> simManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<PackageAppModel> packageAppModelProvider, Provider<BigDataSource> bigDataSourceProvider) {
        this.applicationProvider = applicationProvider;
        this.cortexUserManagerProvider = cortexUserManagerProvider;
        this.usageAccessManagerProvider = usageAccessManagerProvider;
        this.usageStatsManagerProvider = usageStatsManagerProvider;
        this.eventModelProvider = eventModelProvider;
        this.cortexPrefProvider = cortexPrefProvider;
        this.simManagerProvider = simManagerProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.packageAppModelProvider = packageAppModelProvider;
        this.bigDataSourceProvider = bigDataSourceProvider;
    }

    @Override
    public AnalyzerManager get() {
        // Every call constructs a new AnalyzerManager. Whether its dependencies are shared between
        // managers depends on how each provider is bound.
        return newInstance(this.applicationProvider.get(), this.cortexUserManagerProvider.get(), this.usageAccessManagerProvider.get(), this.usageStatsManagerProvider.get(), this.eventModelProvider.get(), this.cortexPrefProvider.get(), this.simManagerProvider.get(), this.analyticsManagerProvider.get(), this.packageAppModelProvider.get(), this.bigDataSourceProvider.get());
    }

    /**
     * Static hook that generated components use to get a factory wired to their providers.
     */
    public static AnalyzerManager_Factory create(Provider<CortexApplication> applicationProvider, Provider<CortexUserManager> cortexUserManagerProvider, Provider<UsageAccessManager> usageAccessManagerProvider, Provider<UsageStatsManager> usageStatsManagerProvider, Provider<EventModel> eventModelProvider, Provider<CortexPreferences> cortexPrefProvider, Provider<SimManager> simManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<PackageAppModel> packageAppModelProvider, Provider<BigDataSource> bigDataSourceProvider) {
        return new AnalyzerManager_Factory(applicationProvider, cortexUserManagerProvider, usageAccessManagerProvider, usageStatsManagerProvider, eventModelProvider, cortexPrefProvider, simManagerProvider, analyticsManagerProvider, packageAppModelProvider, bigDataSourceProvider);
    }

    /**
     * Builds the manager without providers, for example from tests. Arguments go straight to the
     * constructor in the same order.
     */
    public static AnalyzerManager newInstance(CortexApplication application, CortexUserManager cortexUserManager, UsageAccessManager usageAccessManager, UsageStatsManager usageStatsManager, EventModel eventModel, CortexPreferences cortexPref, SimManager simManager, AnalyticsManager analyticsManager, PackageAppModel packageAppModel, BigDataSource bigDataSource) {
        return new AnalyzerManager(application, cortexUserManager, usageAccessManager, usageStatsManager, eventModel, cortexPref, simManager, analyticsManager, packageAppModel, bigDataSource);
    }
}
