/*
 * Dagger factory for SilverCatalogPurchaseViewModel. It holds providers for the wallet repository
 * and the user manager, and each get call pulls one of each and builds a new view model through
 * newInstance.
 */
package com.daltanor.cortex.ui.silvercatalogs.dialog;

import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.repositories.WalletRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SilverCatalogPurchaseViewModel_Factory implements Factory<SilverCatalogPurchaseViewModel> {
  private final Provider<WalletRepository> walletRepositoryProvider;

  private final Provider<CortexUserManager> userManagerProvider;

  public SilverCatalogPurchaseViewModel_Factory(Provider<WalletRepository> walletRepositoryProvider,
      Provider<CortexUserManager> userManagerProvider) {
    this.walletRepositoryProvider = walletRepositoryProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public SilverCatalogPurchaseViewModel get() {
    // Nothing is cached, so every get returns a distinct view model; newInstance also lets callers
    // pass both dependencies directly.
    return newInstance(walletRepositoryProvider.get(), userManagerProvider.get());
  }

  public static SilverCatalogPurchaseViewModel_Factory create(
      Provider<WalletRepository> walletRepositoryProvider,
      Provider<CortexUserManager> userManagerProvider) {
    return new SilverCatalogPurchaseViewModel_Factory(walletRepositoryProvider, userManagerProvider);
  }

  public static SilverCatalogPurchaseViewModel newInstance(WalletRepository walletRepository,
      CortexUserManager userManager) {
    return new SilverCatalogPurchaseViewModel(walletRepository, userManager);
  }
}
