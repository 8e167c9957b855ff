/*
 * Supplies TransactionsViewModel instances through Dagger's Factory interface. It holds providers
 * for the GoldEnvironment, the error message manager and the wallet repository, and builds a new
 * view model from their current values on each get call.
 */
package com.daltanor.cortex.ui.inventory.settings;

import app.config.GoldEnvironment;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.repositories.WalletRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransactionsViewModel_Factory implements Factory<TransactionsViewModel> {
  private final Provider<GoldEnvironment> environmentProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  private final Provider<WalletRepository> walletRepositoryProvider;

  public TransactionsViewModel_Factory(Provider<GoldEnvironment> environmentProvider, Provider<ErrorMessageManager> errorMessageManagerProvider, Provider<WalletRepository> walletRepositoryProvider) {
    this.environmentProvider = environmentProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.walletRepositoryProvider = walletRepositoryProvider;
  }

  @Override
  public TransactionsViewModel get() {
    // The three values are fetched in the order environment, error message manager, wallet
    // repository, matching the view model constructor's parameters.
    return newInstance(environmentProvider.get(), errorMessageManagerProvider.get(), walletRepositoryProvider.get());
  }

  /**
   * Static alternative to the constructor that takes the same three providers in the same order.
   */
  public static TransactionsViewModel_Factory create(Provider<GoldEnvironment> environmentProvider, Provider<ErrorMessageManager> errorMessageManagerProvider, Provider<WalletRepository> walletRepositoryProvider) {
    return new TransactionsViewModel_Factory(environmentProvider, errorMessageManagerProvider, walletRepositoryProvider);
  }

  public static TransactionsViewModel newInstance(GoldEnvironment environment, ErrorMessageManager errorMessageManager, WalletRepository walletRepository) {
    return new TransactionsViewModel(environment, errorMessageManager, walletRepository);
  }
}
