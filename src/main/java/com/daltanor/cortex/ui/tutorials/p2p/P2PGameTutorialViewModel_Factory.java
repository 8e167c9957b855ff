/*
 * Dagger factory that builds a P2PGameTutorialViewModel from a provider of UserPreferences.
 */
package com.daltanor.cortex.ui.tutorials.p2p;

import app.di.factory.UserPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class P2PGameTutorialViewModel_Factory implements Factory<P2PGameTutorialViewModel> {
  private final Provider<UserPreferences> cortexPrefProvider;

  public P2PGameTutorialViewModel_Factory(Provider<UserPreferences> cortexPrefProvider) {
    this.cortexPrefProvider = cortexPrefProvider;
  }

  @Override
  public P2PGameTutorialViewModel get() {
    // The provider is asked again on every get(), and each call constructs a new view model.
    return newInstance(cortexPrefProvider.get());
  }

  public static P2PGameTutorialViewModel_Factory create(Provider<UserPreferences> cortexPrefProvider) {
    return new P2PGameTutorialViewModel_Factory(cortexPrefProvider);
  }

  /**
   * Builds the view model straight from preferences the caller already holds, without a provider.
   */
  public static P2PGameTutorialViewModel newInstance(UserPreferences cortexPref) {
    return new P2PGameTutorialViewModel(cortexPref);
  }
}
