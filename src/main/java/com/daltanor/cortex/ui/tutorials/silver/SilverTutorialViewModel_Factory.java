/*
 * Produces SilverTutorialViewModel instances from a preferences provider, reading the provider and
 * building a new view model on every get().
 */
package com.daltanor.cortex.ui.tutorials.silver;

import com.daltanor.cortex.data.CortexPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SilverTutorialViewModel_Factory implements Factory<SilverTutorialViewModel> {
  private final Provider<CortexPreferences> cortexPrefProvider;

  public SilverTutorialViewModel_Factory(Provider<CortexPreferences> cortexPrefProvider) {
    this.cortexPrefProvider = cortexPrefProvider;
  }

  @Override
  public SilverTutorialViewModel get() {
    return newInstance(cortexPrefProvider.get());
  }

  public static SilverTutorialViewModel_Factory create(Provider<CortexPreferences> cortexPrefProvider) {
    return new SilverTutorialViewModel_Factory(cortexPrefProvider);
  }

  /**
   * Static entry point for callers that already hold the preferences; get() delegates here.
   */
  public static SilverTutorialViewModel newInstance(CortexPreferences cortexPref) {
    return new SilverTutorialViewModel(cortexPref);
  }
}
