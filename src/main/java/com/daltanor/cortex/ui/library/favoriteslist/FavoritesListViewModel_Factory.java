/*
 * Creates FavoritesListViewModel objects for Dagger from a single provider of the package-app
 * repository. Each get() reads the provider and passes its value to newInstance, which calls the
 * constructor, so every call yields a new view model.
 */
package com.daltanor.cortex.ui.library.favoriteslist;

import com.daltanor.cortex.repositories.PackageAppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoritesListViewModel_Factory implements Factory<FavoritesListViewModel> {
    private final Provider<PackageAppRepository> packageAppRepositoryProvider;

    public FavoritesListViewModel_Factory(Provider<PackageAppRepository> provider) {
        this.packageAppRepositoryProvider = provider;
    }

    @Override
    public FavoritesListViewModel get() {
        return newInstance(this.packageAppRepositoryProvider.get());
    }

    public static FavoritesListViewModel_Factory create(Provider<PackageAppRepository> provider) {
        return new FavoritesListViewModel_Factory(provider);
    }

    /**
     * Builds the view model straight from a ready repository, bypassing the provider.
     */
    public static FavoritesListViewModel newInstance(PackageAppRepository packageAppRepository) {
        return new FavoritesListViewModel(packageAppRepository);
    }
}
