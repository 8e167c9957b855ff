/*
 * Creates AppListViewModel objects for Dagger. The factory keeps providers for the analytics
 * manager and the package-app repository. Each get() call reads both providers, analytics first,
 * and hands the two values to newInstance, which calls the view model's constructor.
 */
package com.daltanor.cortex.ui.library.applist;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.repositories.PackageAppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppListViewModel_Factory implements Factory<AppListViewModel> {
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<PackageAppRepository> packageAppRepositoryProvider;

    public AppListViewModel_Factory(Provider<AnalyticsManager> provider, Provider<PackageAppRepository> provider2) {
        this.analyticsManagerProvider = provider;
        this.packageAppRepositoryProvider = provider2;
    }

    @Override
    public AppListViewModel get() {
        // Providers are read on every call, so each get() yields a new view model built from
        // whatever the providers return at that moment.
        return newInstance(this.analyticsManagerProvider.get(), this.packageAppRepositoryProvider.get());
    }

    public static AppListViewModel_Factory create(Provider<AnalyticsManager> provider, Provider<PackageAppRepository> provider2) {
        return new AppListViewModel_Factory(provider, provider2);
    }

    /**
     * Lets generated or test code build the view model straight from ready dependencies, without
     * providers.
     */
    public static AppListViewModel newInstance(AnalyticsManager analyticsManager, PackageAppRepository packageAppRepository) {
        return new AppListViewModel(analyticsManager, packageAppRepository);
    }
}
