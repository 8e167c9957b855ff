/*
 * Builds TournamentRedeemViewModel instances from a WalletRepository and an AssetsRepository. The
 * constructor and create only store the two providers. Each get() resolves both providers and
 * delegates to newInstance, which calls the view model constructor with the two values
 * positionally.
 */
package com.daltanor.cortex.ui.goama.dialog;

import com.daltanor.cortex.repositories.AssetsRepository;
import com.daltanor.cortex.repositories.WalletRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TournamentRedeemViewModel_Factory implements Factory<TournamentRedeemViewModel> {
  private final Provider<WalletRepository> walletRepositoryProvider;

  private final Provider<AssetsRepository> assetsRepositoryProvider;

  public TournamentRedeemViewModel_Factory(Provider<WalletRepository> walletRepositoryProvider,
      Provider<AssetsRepository> assetsRepositoryProvider) {
    this.walletRepositoryProvider = walletRepositoryProvider;
    this.assetsRepositoryProvider = assetsRepositoryProvider;
  }

  @Override
  public TournamentRedeemViewModel get() {
    // Java evaluates arguments left to right, so the wallet provider is asked first; a new view
    // model is made on every call.
    return newInstance(walletRepositoryProvider.get(), assetsRepositoryProvider.get());
  }

  public static TournamentRedeemViewModel_Factory create(
      Provider<WalletRepository> walletRepositoryProvider, Provider<AssetsRepository> assetsRepositoryProvider) {
    return new TournamentRedeemViewModel_Factory(walletRepositoryProvider, assetsRepositoryProvider);
  }

  public static TournamentRedeemViewModel newInstance(WalletRepository walletRepository,
      AssetsRepository assetsRepository) {
    return new TournamentRedeemViewModel(walletRepository, assetsRepository);
  }
}
