/*
 * Supplies AvatarExporterViewModel instances through Dagger's Factory interface. The four
 * providers are stored when the factory is built, through the constructor or create. On every get
 * call, the factory reads one value from each provider and hands them to newInstance in the order
 * app, user manager, cosmetic repository, error message manager.
 */
package com.daltanor.cortex.ui.inventory;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.repositories.CosmeticRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the avatar export view model from the application, the user manager, the cosmetic
 * repository and the error message manager.
 */
public final class AvatarExporterViewModel_Factory implements Factory<AvatarExporterViewModel> {
  private final Provider<CortexApplication> appProvider;

  private final Provider<CortexUserManager> userManagerProvider;

  private final Provider<CosmeticRepository> cosmeticRepositoryProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  /**
   * Only stores the providers; no dependency is requested until get is called.
   */
  public AvatarExporterViewModel_Factory(Provider<CortexApplication> appProvider,
      Provider<CortexUserManager> userManagerProvider,
      Provider<CosmeticRepository> cosmeticRepositoryProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider) {
    this.appProvider = appProvider;
    this.userManagerProvider = userManagerProvider;
    this.cosmeticRepositoryProvider = cosmeticRepositoryProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
  }

  @Override
  public AvatarExporterViewModel get() {
    // The argument order must match newInstance's parameters, and since the four types differ, a
    // swapped pair would fail to compile.
    return newInstance(appProvider.get(), userManagerProvider.get(), cosmeticRepositoryProvider.get(), errorMessageManagerProvider.get());
  }

  public static AvatarExporterViewModel_Factory create(Provider<CortexApplication> appProvider,
      Provider<CortexUserManager> userManagerProvider,
      Provider<CosmeticRepository> cosmeticRepositoryProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider) {
    return new AvatarExporterViewModel_Factory(appProvider, userManagerProvider, cosmeticRepositoryProvider, errorMessageManagerProvider);
  }

  /**
   * Lets callers that already hold the four dependencies build the view model without providers.
   */
  public static AvatarExporterViewModel newInstance(CortexApplication app,
      CortexUserManager userManager, CosmeticRepository cosmeticRepository,
      ErrorMessageManager errorMessageManager) {
    return new AvatarExporterViewModel(app, userManager, cosmeticRepository, errorMessageManager);
  }
}
