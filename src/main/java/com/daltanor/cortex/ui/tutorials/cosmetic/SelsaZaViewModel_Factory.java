/*
 * Supplies SelsaZaViewModel instances from a single preferences provider.
 */
package com.daltanor.cortex.ui.tutorials.cosmetic;

import com.daltanor.cortex.data.CortexPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a SelsaZaViewModel. Every get() reads the preferences provider again and
 * constructs a new view model.
 */
public final class SelsaZaViewModel_Factory implements Factory<SelsaZaViewModel> {
  private final Provider<CortexPreferences> cortexPrefProvider;

  public SelsaZaViewModel_Factory(Provider<CortexPreferences> cortexPrefProvider) {
    this.cortexPrefProvider = cortexPrefProvider;
  }

  @Override
  public SelsaZaViewModel get() {
    return newInstance(cortexPrefProvider.get());
  }

  public static SelsaZaViewModel_Factory create(Provider<CortexPreferences> cortexPrefProvider) {
    return new SelsaZaViewModel_Factory(cortexPrefProvider);
  }

  /**
   * Lets a caller that already holds the preferences build the view model without a provider;
   * get() delegates here after reading the provider.
   */
  public static SelsaZaViewModel newInstance(CortexPreferences cortexPref) {
    return new SelsaZaViewModel(cortexPref);
  }
}
