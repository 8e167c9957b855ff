/*
 * Builds PosterViewModel instances from a provider of the package repository. get asks the
 * provider for a repository on every call and passes it to newInstance, so each call yields a new
 * view model. create and newInstance give static access to the same steps.
 */
package com.daltanor.cortex.ui.library.posterlist;

import com.daltanor.cortex.repositories.PackageAppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PosterViewModel_Factory implements Factory<PosterViewModel> {
  private final Provider<PackageAppRepository> packageAppRepositoryProvider;

  public PosterViewModel_Factory(Provider<PackageAppRepository> packageAppRepositoryProvider) {
    this.packageAppRepositoryProvider = packageAppRepositoryProvider;
  }

  @Override
  public PosterViewModel get() {
    return newInstance(packageAppRepositoryProvider.get());
  }

  public static PosterViewModel_Factory create(
      Provider<PackageAppRepository> packageAppRepositoryProvider) {
    return new PosterViewModel_Factory(packageAppRepositoryProvider);
  }

  public static PosterViewModel newInstance(PackageAppRepository packageAppRepository) {
    return new PosterViewModel(packageAppRepository);
  }
}
