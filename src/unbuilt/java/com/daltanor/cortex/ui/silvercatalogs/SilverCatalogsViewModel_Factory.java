package com.daltanor.cortex.ui.silvercatalogs;

import com.daltanor.cortex.managers.DisplayAdSource;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.repositories.AssetsRepository;
import com.daltanor.cortex.repositories.SilverCatalogRepository;

import e.c.e_2;

import h.a.a;

/**
 * Builds SilverCatalogsViewModel from four held sources, one for each constructor dependency.
 */
public final class SilverCatalogsViewModel_Factory implements e_2<SilverCatalogsViewModel> {

  private final a<AssetsRepository> assetsRepositoryProvider;
  private final a<DisplayAdSource> displayAdSourceProvider;
  private final a<SilverCatalogRepository> silverCatalogRepositoryProvider;
  private final a<ErrorMessageManager> errorMessageManagerProvider;

  public SilverCatalogsViewModel_Factory(a<AssetsRepository> assetsRepositoryProvider,
      a<DisplayAdSource> displayAdSourceProvider,
      a<SilverCatalogRepository> silverCatalogRepositoryProvider,
      a<ErrorMessageManager> errorMessageManagerProvider) {
    this.assetsRepositoryProvider = assetsRepositoryProvider;
    this.displayAdSourceProvider = displayAdSourceProvider;
    this.silverCatalogRepositoryProvider = silverCatalogRepositoryProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
  }

  public static SilverCatalogsViewModel_Factory create(
      a<AssetsRepository> assetsRepositoryProvider,
      a<DisplayAdSource> displayAdSourceProvider,
      a<SilverCatalogRepository> silverCatalogRepositoryProvider,
      a<ErrorMessageManager> errorMessageManagerProvider) {
    return new SilverCatalogsViewModel_Factory(assetsRepositoryProvider, displayAdSourceProvider, silverCatalogRepositoryProvider, errorMessageManagerProvider);
  }

  /**
   * Static, so a view model can be built from dependencies already in hand without the held
   * sources.
   */
  public static SilverCatalogsViewModel newInstance(AssetsRepository assetsRepository,
      DisplayAdSource displayAdSource, SilverCatalogRepository silverCatalogRepository,
      ErrorMessageManager errorMessageManager) {
    return new SilverCatalogsViewModel(assetsRepository, displayAdSource, silverCatalogRepository, errorMessageManager);
  }

  @Override
  public SilverCatalogsViewModel get() {
    // Each call fetches every dependency anew and builds a new view model. The argument order must
    // match the constructor's.
    return newInstance(assetsRepositoryProvider.get(), displayAdSourceProvider.get(), silverCatalogRepositoryProvider.get(), errorMessageManagerProvider.get());
  }
}
