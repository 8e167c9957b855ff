/*
 * Dagger Factory that builds a CosmeticRepository. get() resolves seven providers, and the static
 * helper passes the values to ApplicationModule.providesCosmeticRepository, throwing a
 * NullPointerException if it returns null. The constructor or the static create method stores the
 * providers, and none is resolved until get(). Nothing is cached, so each get() reaches the module
 * again and yields a new CosmeticRepository.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.db.DatabaseHelper;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.repositories.CosmeticRepository;
import com.daltanor.cortex.sources.CosmeticSource;
import com.daltanor.cortex.sources.RemoteConfigSource;
import com.daltanor.cortex.sources.RemoteSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesCosmeticRepositoryFactory implements Factory<CosmeticRepository> {
    /**
     * Module instance whose providesCosmeticRepository method performs the construction.
     */
    private final ApplicationModule module;

    /**
     * Seven provider fields follow, one per module parameter and in the same order as that
     * method's arguments.
     */
    private final Provider<AnalyticsManager> analyticsManagerProvider;

    private final Provider<CortexUserManager> userManagerProvider;

    private final Provider<CosmeticSource> cosmeticSourceProvider;

    private final Provider<CortexPreferences> cortexPrefProvider;

    private final Provider<DatabaseHelper> databaseHelperProvider;

    private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

    private final Provider<RemoteSource> remoteSourceProvider;

    /**
     * Only assigns fields; no provider is called here.
     */
    public ApplicationModule_ProvidesCosmeticRepositoryFactory(ApplicationModule module,
                                                               Provider<AnalyticsManager> analyticsManagerProvider,
                                                               Provider<CortexUserManager> userManagerProvider,
                                                               Provider<CosmeticSource> cosmeticSourceProvider,
                                                               Provider<CortexPreferences> cortexPrefProvider,
                                                               Provider<DatabaseHelper> databaseHelperProvider,
                                                               Provider<RemoteConfigSource> remoteConfigSourceProvider,
                                                               Provider<RemoteSource> remoteSourceProvider) {
        this.module = module;
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.userManagerProvider = userManagerProvider;
        this.cosmeticSourceProvider = cosmeticSourceProvider;
        this.cortexPrefProvider = cortexPrefProvider;
        this.databaseHelperProvider = databaseHelperProvider;
        this.remoteConfigSourceProvider = remoteConfigSourceProvider;
        this.remoteSourceProvider = remoteSourceProvider;
    }

    @Override
    public CosmeticRepository get() {
        // Each provider is resolved once per call, in the module's parameter order. The module
        // then passes the values to the CosmeticRepository constructor in that same order.
        return providesCosmeticRepository(module, analyticsManagerProvider.get(), userManagerProvider.get(), cosmeticSourceProvider.get(), cortexPrefProvider.get(), databaseHelperProvider.get(), remoteConfigSourceProvider.get(), remoteSourceProvider.get());
    }

    /**
     * Static factory with the constructor's argument order.
     */
    public static ApplicationModule_ProvidesCosmeticRepositoryFactory create(ApplicationModule module, Provider<AnalyticsManager> analyticsManagerProvider, Provider<CortexUserManager> userManagerProvider, Provider<CosmeticSource> cosmeticSourceProvider, Provider<CortexPreferences> cortexPrefProvider, Provider<DatabaseHelper> databaseHelperProvider, Provider<RemoteConfigSource> remoteConfigSourceProvider, Provider<RemoteSource> remoteSourceProvider) {
        return new ApplicationModule_ProvidesCosmeticRepositoryFactory(module, analyticsManagerProvider, userManagerProvider, cosmeticSourceProvider, cortexPrefProvider, databaseHelperProvider, remoteConfigSourceProvider, remoteSourceProvider);
    }

    /**
     * Usable with values already in hand; the only step beyond calling the module directly is the
     * null check.
     */
    public static CosmeticRepository providesCosmeticRepository(ApplicationModule instance, AnalyticsManager analyticsManager, CortexUserManager userManager, CosmeticSource cosmeticSource, CortexPreferences cortexPref, DatabaseHelper databaseHelper, RemoteConfigSource remoteConfigSource, RemoteSource remoteSource) {
        return Preconditions.checkNotNull(instance.providesCosmeticRepository(analyticsManager, userManager, cosmeticSource, cortexPref, databaseHelper, remoteConfigSource, remoteSource), "Cannot return null from a non-@Nullable @Provides method");
    }
}
