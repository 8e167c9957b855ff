package com.daltanor.cortex.managers;

import android.app.usage.UsageStatsManager;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.db.EventModel;
import com.daltanor.cortex.db.PackageAppModel;
import com.daltanor.cortex.sources.BigDataSource;

import e.c.e_2;

import h.a.a;

/**
 * Each get() builds a new AnalyzerManager from ten sources. This class keeps no instance between
 * calls.
 */
public final class AnalyzerManager_Factory implements e_2<AnalyzerManager> {
    private final a<CortexApplication> applicationProvider;
    private final a<CortexUserManager> cortexUserManagerProvider;
    private final a<UsageAccessManager> usageAccessManagerProvider;
    private final a<UsageStatsManager> usageStatsManagerProvider;
    private final a<EventModel> eventModelProvider;
    private final a<CortexPreferences> cortexPrefProvider;
    private final a<SimManager> simManagerProvider;
    private final a<AnalyticsManager> analyticsManagerProvider;
    private final a<PackageAppModel> packageAppModelProvider;
    private final a<BigDataSource> bigDataSourceProvider;

    /**
     * Parameter order must stay aligned with create and newInstance. Each field is assigned one to
     * one.
     */
    public AnalyzerManager_Factory(a<CortexApplication> applicationProvider, a<CortexUserManager> cortexUserManagerProvider, a<UsageAccessManager> usageAccessManagerProvider, a<UsageStatsManager> usageStatsManagerProvider, a<EventModel> eventModelProvider, a<CortexPreferences> cortexPrefProvider, a<SimManager> simManagerProvider, a<AnalyticsManager> analyticsManagerProvider, a<PackageAppModel> packageAppModelProvider, a<BigDataSource> bigDataSourceProvider) {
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
        // All ten get() calls run left to right before construction. If one throws, no
        // AnalyzerManager is built and the later sources are not read.
        return newInstance(this.applicationProvider.get(), this.cortexUserManagerProvider.get(), this.usageAccessManagerProvider.get(), this.usageStatsManagerProvider.get(), this.eventModelProvider.get(), this.cortexPrefProvider.get(), this.simManagerProvider.get(), this.analyticsManagerProvider.get(), this.packageAppModelProvider.get(), this.bigDataSourceProvider.get());
    }

    /**
     * Only stores the sources. Nothing is read until get().
     */
    public static AnalyzerManager_Factory create(a<CortexApplication> applicationProvider, a<CortexUserManager> cortexUserManagerProvider, a<UsageAccessManager> usageAccessManagerProvider, a<UsageStatsManager> usageStatsManagerProvider, a<EventModel> eventModelProvider, a<CortexPreferences> cortexPrefProvider, a<SimManager> simManagerProvider, a<AnalyticsManager> analyticsManagerProvider, a<PackageAppModel> packageAppModelProvider, a<BigDataSource> bigDataSourceProvider) {
        return new AnalyzerManager_Factory(applicationProvider, cortexUserManagerProvider, usageAccessManagerProvider, usageStatsManagerProvider, eventModelProvider, cortexPrefProvider, simManagerProvider, analyticsManagerProvider, packageAppModelProvider, bigDataSourceProvider);
    }

    /**
     * Every parameter has a distinct type, so passing them in the wrong order fails to compile
     * instead of mixing up dependencies. Keep the types distinct when adding one.
     */
    public static AnalyzerManager newInstance(CortexApplication application, CortexUserManager cortexUserManager, UsageAccessManager usageAccessManager, UsageStatsManager usageStatsManager, EventModel eventModel, CortexPreferences cortexPref, SimManager simManager, AnalyticsManager analyticsManager, PackageAppModel packageAppModel, BigDataSource bigDataSource) {
        return new AnalyzerManager(application, cortexUserManager, usageAccessManager, usageStatsManager, eventModel, cortexPref, simManager, analyticsManager, packageAppModel, bigDataSource);
    }
}
