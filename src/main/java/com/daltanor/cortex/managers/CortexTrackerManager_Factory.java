/*
 * A Dagger factory that builds a CortexTrackerManager from five providers. create only wraps the
 * providers, and none of them is invoked until get. Each get call pulls one instance from every
 * provider and passes them to newInstance, which calls the constructor directly. Nothing here
 * caches the result, so two get calls give two managers.
 */
package com.daltanor.cortex.managers;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.sources.PublishedLayoutSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CortexTrackerManager_Factory implements Factory<CortexTrackerManager> {
    private final Provider<CortexApplication> applicationProvider;
    private final Provider<PublishedLayoutSource> publishedLayoutSourceProvider;
    private final Provider<CortexUserManager> cortexUserManagerProvider;
    private final Provider<UsageAccessManager> usageAccessManagerProvider;
    private final Provider<SeldaRelManager> seldaRelManagerProvider;

    public CortexTrackerManager_Factory(Provider<CortexApplication> applicationProvider, Provider<PublishedLayoutSource> publishedLayoutSourceProvider, Provider<CortexUserManager> cortexUserManagerProvider, Provider<UsageAccessManager> usageAccessManagerProvider, Provider<SeldaRelManager> seldaRelManagerProvider) {
        this.applicationProvider = applicationProvider;
        this.publishedLayoutSourceProvider = publishedLayoutSourceProvider;
        this.cortexUserManagerProvider = cortexUserManagerProvider;
        this.usageAccessManagerProvider = usageAccessManagerProvider;
        this.seldaRelManagerProvider = seldaRelManagerProvider;
    }

    public static CortexTrackerManager_Factory create(
            Provider<CortexApplication> applicationProvider,
            Provider<PublishedLayoutSource> publishedLayoutSourceProvider,
            Provider<CortexUserManager> cortexUserManagerProvider,
            Provider<UsageAccessManager> usageAccessManagerProvider,
            Provider<SeldaRelManager> seldaRelManagerProvider) {
        return new CortexTrackerManager_Factory(
                applicationProvider,
                publishedLayoutSourceProvider,
                cortexUserManagerProvider,
                usageAccessManagerProvider,
                seldaRelManagerProvider
        );
    }

    /**
     * Skips the providers, so a caller that already holds the five dependencies can build a
     * manager with the same constructor null checks.
     */
    public static CortexTrackerManager newInstance(
            CortexApplication application,
            PublishedLayoutSource publishedLayoutSource,
            CortexUserManager cortexUserManager,
            UsageAccessManager usageAccessManager,
            SeldaRelManager seldaRelManager) {
        return new CortexTrackerManager(application, publishedLayoutSource, cortexUserManager, usageAccessManager, seldaRelManager);
    }

    @Override
    public CortexTrackerManager get() {
        // Providers are read in constructor parameter order. A null from any of them is rejected
        // by the constructor's checks.
        return newInstance(
                applicationProvider.get(),
                publishedLayoutSourceProvider.get(),
                cortexUserManagerProvider.get(),
                usageAccessManagerProvider.get(),
                seldaRelManagerProvider.get()
        );
    }
}
