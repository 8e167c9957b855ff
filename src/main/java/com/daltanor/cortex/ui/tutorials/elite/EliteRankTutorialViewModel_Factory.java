/*
 * Dagger factory that builds an EliteRankTutorialViewModel from a provider of UserPreferences.
 */
package com.daltanor.cortex.ui.tutorials.elite;

import app.di.factory.UserPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EliteRankTutorialViewModel_Factory implements Factory<EliteRankTutorialViewModel> {
  private final Provider<UserPreferences> cortexPrefProvider;

  public EliteRankTutorialViewModel_Factory(Provider<UserPreferences> cortexPrefProvider) {
    this.cortexPrefProvider = cortexPrefProvider;
  }

  @Override
  public EliteRankTutorialViewModel get() {
    // The provider is asked again on every get(), and each call constructs a new view model.
    return newInstance(cortexPrefProvider.get());
  }

  public static EliteRankTutorialViewModel_Factory create(Provider<UserPreferences> cortexPrefProvider) {
    return new EliteRankTutorialViewModel_Factory(cortexPrefProvider);
  }

  /**
   * Builds the view model straight from preferences the caller already holds, without a provider.
   */
  public static EliteRankTutorialViewModel newInstance(UserPreferences cortexPref) {
    return new EliteRankTutorialViewModel(cortexPref);
  }
}
