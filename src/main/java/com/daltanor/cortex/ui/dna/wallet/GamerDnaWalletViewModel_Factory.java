/*
 * Supplies GamerDnaWalletViewModel instances through Dagger's Factory interface from three stored
 * providers: the gold environment, the wallet repository and the user manager. get() draws one
 * value from each provider and passes them to newInstance, whose argument order matches the view
 * model's constructor.
 */
package com.daltanor.cortex.ui.dna.wallet;

import app.config.GoldEnvironment;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.repositories.WalletRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GamerDnaWalletViewModel_Factory implements Factory<GamerDnaWalletViewModel> {
  private final Provider<GoldEnvironment> razerGoldEnvironmentProvider;
  private final Provider<WalletRepository> walletRepositoryProvider;
  private final Provider<CortexUserManager> userManagerProvider;

  public GamerDnaWalletViewModel_Factory(Provider<GoldEnvironment> razerGoldEnvironmentProvider,
      Provider<WalletRepository> walletRepositoryProvider,
      Provider<CortexUserManager> userManagerProvider) {
    this.razerGoldEnvironmentProvider = razerGoldEnvironmentProvider;
    this.walletRepositoryProvider = walletRepositoryProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public GamerDnaWalletViewModel get() {
    // Each call builds a new view model, and each one opens its own wallet and user subscription
    // in its constructor.
    return newInstance(razerGoldEnvironmentProvider.get(), walletRepositoryProvider.get(), userManagerProvider.get());
  }

  public static GamerDnaWalletViewModel_Factory create(
      Provider<GoldEnvironment> razerGoldEnvironmentProvider,
      Provider<WalletRepository> walletRepositoryProvider,
      Provider<CortexUserManager> userManagerProvider) {
    return new GamerDnaWalletViewModel_Factory(razerGoldEnvironmentProvider, walletRepositoryProvider, userManagerProvider);
  }

  /**
   * This is static, so code that already holds the three values can build the view model without a
   * factory instance.
   */
  public static GamerDnaWalletViewModel newInstance(GoldEnvironment razerGoldEnvironment,
      WalletRepository walletRepository, CortexUserManager userManager) {
    return new GamerDnaWalletViewModel(razerGoldEnvironment, walletRepository, userManager);
  }
}
