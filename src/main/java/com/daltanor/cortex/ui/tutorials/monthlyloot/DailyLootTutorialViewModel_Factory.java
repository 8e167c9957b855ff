/*
 * Dagger factory that builds a DailyLootTutorialViewModel from a provider of CortexPreferences.
 */
package com.daltanor.cortex.ui.tutorials.monthlyloot;

import com.daltanor.cortex.data.CortexPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DailyLootTutorialViewModel_Factory implements Factory<DailyLootTutorialViewModel> {
  private final Provider<CortexPreferences> cortexPrefProvider;

  public DailyLootTutorialViewModel_Factory(Provider<CortexPreferences> cortexPrefProvider) {
    this.cortexPrefProvider = cortexPrefProvider;
  }

  @Override
  public DailyLootTutorialViewModel get() {
    // The provider is asked again on every get(), and each call constructs a new view model.
    return newInstance(cortexPrefProvider.get());
  }

  public static DailyLootTutorialViewModel_Factory create(Provider<CortexPreferences> cortexPrefProvider) {
    return new DailyLootTutorialViewModel_Factory(cortexPrefProvider);
  }

  /**
   * Builds the view model straight from preferences the caller already holds, without going
   * through a provider.
   */
  public static DailyLootTutorialViewModel newInstance(CortexPreferences cortexPref) {
    return new DailyLootTutorialViewModel(cortexPref);
  }
}
