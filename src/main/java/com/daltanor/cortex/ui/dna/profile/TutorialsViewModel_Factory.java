/*
 * Supplies TutorialsViewModel instances through Dagger's Factory interface, and holds only the
 * provider for the card manager that the view model needs.
 */
package com.daltanor.cortex.ui.dna.profile;

import com.daltanor.cortex.managers.OOBECardManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TutorialsViewModel_Factory implements Factory<TutorialsViewModel> {

  private final Provider<OOBECardManager> oobeCardManagerProvider;

  public TutorialsViewModel_Factory(Provider<OOBECardManager> oobeCardManagerProvider) {
    this.oobeCardManagerProvider = oobeCardManagerProvider;
  }

  @Override
  public TutorialsViewModel get() {
    // Each call asks the provider again and builds a new view model, and that view model's
    // constructor subscribes to the card query straight away.
    return newInstance(oobeCardManagerProvider.get());
  }

  public static TutorialsViewModel_Factory create(
      Provider<OOBECardManager> oobeCardManagerProvider) {
    return new TutorialsViewModel_Factory(oobeCardManagerProvider);
  }

  public static TutorialsViewModel newInstance(OOBECardManager oobeCardManager) {
    return new TutorialsViewModel(oobeCardManager);
  }
}
