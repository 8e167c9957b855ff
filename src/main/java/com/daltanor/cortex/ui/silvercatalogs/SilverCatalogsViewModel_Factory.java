/*
 * Dagger factory that builds a SilverCatalogsViewModel from four injected dependencies. It keeps
 * one Provider for each dependency. On every get(), it asks each provider for its value in the
 * constructor's order and hands the values to newInstance, which calls the view model constructor
 * directly.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import com.daltanor.cortex.managers.DisplayAdSource;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.repositories.AssetsRepository;
import com.daltanor.cortex.repositories.SilverCatalogRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SilverCatalogsViewModel_Factory implements Factory<SilverCatalogsViewModel> {

  private final Provider<AssetsRepository> assetsRepositoryProvider;
  private final Provider<DisplayAdSource> displayAdSourceProvider;
  private final Provider<SilverCatalogRepository> silverCatalogRepositoryProvider;
  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  public SilverCatalogsViewModel_Factory(Provider<AssetsRepository> assetsRepositoryProvider,
      Provider<DisplayAdSource> displayAdSourceProvider,
      Provider<SilverCatalogRepository> silverCatalogRepositoryProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider) {
    this.assetsRepositoryProvider = assetsRepositoryProvider;
    this.displayAdSourceProvider = displayAdSourceProvider;
    this.silverCatalogRepositoryProvider = silverCatalogRepositoryProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
  }

  /**
   * Static entry point equivalent to the constructor; it stores the providers without calling them
   * yet.
   */
  public static SilverCatalogsViewModel_Factory create(
      Provider<AssetsRepository> assetsRepositoryProvider,
      Provider<DisplayAdSource> displayAdSourceProvider,
      Provider<SilverCatalogRepository> silverCatalogRepositoryProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider) {
    return new SilverCatalogsViewModel_Factory(assetsRepositoryProvider, displayAdSourceProvider, silverCatalogRepositoryProvider, errorMessageManagerProvider);
  }

  /**
   * Builds the view model from values that are already at hand, with no providers involved.
   */
  public static SilverCatalogsViewModel newInstance(AssetsRepository assetsRepository,
      DisplayAdSource displayAdSource, SilverCatalogRepository silverCatalogRepository,
      ErrorMessageManager errorMessageManager) {
    return new SilverCatalogsViewModel(assetsRepository, displayAdSource, silverCatalogRepository, errorMessageManager);
  }

  @Override
  public SilverCatalogsViewModel get() {
    // Each call creates a new SilverCatalogsViewModel; whether its dependencies are shared depends
    // on how each provider is scoped.
    return newInstance(assetsRepositoryProvider.get(), displayAdSourceProvider.get(), silverCatalogRepositoryProvider.get(), errorMessageManagerProvider.get());
  }
}
