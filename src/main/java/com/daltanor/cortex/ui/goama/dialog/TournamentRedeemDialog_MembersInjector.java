/*
 * Fills the two injectable fields of a TournamentRedeemDialog after the dialog already exists,
 * using a CortexUserManager provider and a ViewModelFactory provider stored at construction. Each
 * injectMembers call resolves both providers again and hands the values to the static setters.
 * Those setters write the dialog's fields directly, and they can also be called on their own with
 * values already in hand.
 */
package com.daltanor.cortex.ui.goama.dialog;

import com.daltanor.cortex.di.ViewModelFactory;
import com.daltanor.cortex.managers.CortexUserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TournamentRedeemDialog_MembersInjector implements MembersInjector<TournamentRedeemDialog> {
  private final Provider<CortexUserManager> userManagerProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public TournamentRedeemDialog_MembersInjector(Provider<CortexUserManager> userManagerProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.userManagerProvider = userManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<TournamentRedeemDialog> create(
      Provider<CortexUserManager> userManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new TournamentRedeemDialog_MembersInjector(userManagerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TournamentRedeemDialog instance) {
    // The user manager is assigned before the view-model factory; if its provider throws, the
    // factory is never fetched and that field stays unset.
    injectUserManager(instance, userManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectUserManager(TournamentRedeemDialog instance,
      CortexUserManager userManager) {
    // This is a direct field write, so the target field must be visible from this package and
    // cannot be private.
    instance.userManager = userManager;
  }

  public static void injectViewModelFactory(TournamentRedeemDialog instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
