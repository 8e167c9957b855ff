/*
 * Dagger factory that assembles a CosmeticRepository from seven providers: analytics, user
 * manager, cosmetic source, preferences, database helper, remote config and remote source.
 * Providers are stored at construction and resolved only when get runs, so building the factory
 * never creates any dependency. The static create and newInstance helpers mirror the constructor
 * and the repository constructor, so code can build either the factory or a repository directly.
 */
package com.daltanor.cortex.repositories;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.db.DatabaseHelper;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.sources.CosmeticSource;
import com.daltanor.cortex.sources.RemoteConfigSource;
import com.daltanor.cortex.sources.RemoteSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CosmeticRepository_Factory implements Factory<CosmeticRepository> {
    /**
     * Each field holds a Provider rather than the dependency itself, so a dependency is looked up
     * anew on every get.
     */
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<CortexUserManager> userManagerProvider;
    private final Provider<CosmeticSource> cosmeticSourceProvider;
    private final Provider<CortexPreferences> cortexPrefProvider;
    private final Provider<DatabaseHelper> databaseHelperProvider;
    private final Provider<RemoteConfigSource> remoteConfigSourceProvider;
    private final Provider<RemoteSource> remoteSourceProvider;

    /**
     * Stores the providers without calling them. None is null-checked here, so a null provider
     * fails only later, inside get.
     */
    public CosmeticRepository_Factory(final Provider<AnalyticsManager> analyticsManagerProvider,
            final Provider<CortexUserManager> userManagerProvider,
            final Provider<CosmeticSource> cosmeticSourceProvider,
            final Provider<CortexPreferences> cortexPrefProvider,
            final Provider<DatabaseHelper> databaseHelperProvider,
            final Provider<RemoteConfigSource> remoteConfigSourceProvider,
            final Provider<RemoteSource> remoteSourceProvider) {
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.userManagerProvider = userManagerProvider;
        this.cosmeticSourceProvider = cosmeticSourceProvider;
        this.cortexPrefProvider = cortexPrefProvider;
        this.databaseHelperProvider = databaseHelperProvider;
        this.remoteConfigSourceProvider = remoteConfigSourceProvider;
        this.remoteSourceProvider = remoteSourceProvider;
    }

    public static CosmeticRepository_Factory create(final Provider<AnalyticsManager> analyticsManagerProvider,
            final Provider<CortexUserManager> userManagerProvider,
            final Provider<CosmeticSource> cosmeticSourceProvider,
            final Provider<CortexPreferences> cortexPrefProvider,
            final Provider<DatabaseHelper> databaseHelperProvider,
            final Provider<RemoteConfigSource> remoteConfigSourceProvider,
            final Provider<RemoteSource> remoteSourceProvider) {
        return new CosmeticRepository_Factory(analyticsManagerProvider, userManagerProvider,
                                              cosmeticSourceProvider, cortexPrefProvider,
                                              databaseHelperProvider, remoteConfigSourceProvider,
                                              remoteSourceProvider);
    }

    /**
     * Arguments go to the CosmeticRepository constructor in exactly this order. A change to its
     * parameter list means updating this call, create, the constructor, the fields and get
     * together.
     */
    public static CosmeticRepository newInstance(final AnalyticsManager analyticsManager,
            final CortexUserManager userManager, final CosmeticSource cosmeticSource,
            final CortexPreferences cortexPref, final DatabaseHelper databaseHelper,
            final RemoteConfigSource remoteConfigSource, final RemoteSource remoteSource) {
        return new CosmeticRepository(analyticsManager, userManager, cosmeticSource, cortexPref,
                                      databaseHelper, remoteConfigSource, remoteSource);
    }

    @Override
    public CosmeticRepository get() {
        // Calls every provider once per get, in field order, and returns a fresh repository each
        // time. An exception thrown by any provider ends the call before the repository is built.
        return newInstance(this.analyticsManagerProvider.get(), this.userManagerProvider.get(),
                           this.cosmeticSourceProvider.get(), this.cortexPrefProvider.get(),
                           this.databaseHelperProvider.get(), this.remoteConfigSourceProvider.get(),
                           this.remoteSourceProvider.get());
    }
}
