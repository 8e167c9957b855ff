/*
 * Builds EnvelopeDQCViewModel instances for Dagger from two providers, one for the achievement
 * repository and one for user preferences. create only wraps the providers and asks them for
 * nothing. Each get() then asks both providers once and passes the results to newInstance, which
 * calls the constructor directly.
 */
package com.daltanor.cortex.ui.achieve;

import app.di.factory.UserPreferences;
import com.daltanor.cortex.repositories.AchievementRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnvelopeDQCViewModel_Factory implements Factory<EnvelopeDQCViewModel> {
  private final Provider<AchievementRepository> achievementRepositoryProvider;

  private final Provider<UserPreferences> cortexPrefProvider;

  public EnvelopeDQCViewModel_Factory(Provider<AchievementRepository> achievementRepositoryProvider,
      Provider<UserPreferences> cortexPrefProvider) {
    this.achievementRepositoryProvider = achievementRepositoryProvider;
    this.cortexPrefProvider = cortexPrefProvider;
  }

  @Override
  public EnvelopeDQCViewModel get() {
    // Providers are queried in constructor order, repository first, on every call, so no view
    // model is cached or reused here.
    return newInstance(achievementRepositoryProvider.get(), cortexPrefProvider.get());
  }

  public static EnvelopeDQCViewModel_Factory create(
      Provider<AchievementRepository> achievementRepositoryProvider,
      Provider<UserPreferences> cortexPrefProvider) {
    return new EnvelopeDQCViewModel_Factory(achievementRepositoryProvider, cortexPrefProvider);
  }

  public static EnvelopeDQCViewModel newInstance(AchievementRepository achievementRepository,
      UserPreferences cortexPref) {
    return new EnvelopeDQCViewModel(achievementRepository, cortexPref);
  }
}
