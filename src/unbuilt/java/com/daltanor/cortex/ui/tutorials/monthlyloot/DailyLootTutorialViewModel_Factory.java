package com.daltanor.cortex.ui.tutorials.monthlyloot;

import app.di.factory.UserPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DailyLootTutorialViewModel_Factory implements Factory<DailyLootTutorialViewModel> {
  private final Provider<UserPreferences> cortexPrefProvider;

  public DailyLootTutorialViewModel_Factory(Provider<UserPreferences> cortexPrefProvider) {
    this.cortexPrefProvider = cortexPrefProvider;
  }

  @Override
  public DailyLootTutorialViewModel get() {
    return newInstance(cortexPrefProvider.get());
  }

  public static DailyLootTutorialViewModel_Factory create(Provider<UserPreferences> cortexPrefProvider) {
    return new DailyLootTutorialViewModel_Factory(cortexPrefProvider);
  }

  public static DailyLootTutorialViewModel newInstance(UserPreferences cortexPref) {
    return new DailyLootTutorialViewModel(cortexPref);
  }
}
