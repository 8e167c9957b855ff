/*
 * Supplies EliteRankViewModel instances through Dagger's Factory interface. The two providers are
 * held from construction, and each get call pulls one value from each and passes them, in
 * constructor order, to newInstance.
 */
package com.daltanor.cortex.ui.eliterank;

import achievement.UserEliteRankLoader;

import com.daltanor.cortex.repositories.LevelInfoRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds the elite rank view model from the level info repository and the user's elite rank
 * loader.
 */
public final class EliteRankViewModel_Factory implements Factory<EliteRankViewModel> {
  private final Provider<LevelInfoRepository> levelInfoRepositoryProvider;

  private final Provider<UserEliteRankLoader> eliteRankRepositoryProvider;

  public EliteRankViewModel_Factory(Provider<LevelInfoRepository> levelInfoRepositoryProvider,
      Provider<UserEliteRankLoader> eliteRankRepositoryProvider) {
    this.levelInfoRepositoryProvider = levelInfoRepositoryProvider;
    this.eliteRankRepositoryProvider = eliteRankRepositoryProvider;
  }

  @Override
  public EliteRankViewModel get() {
    // No provider is read until get runs, so each call builds a fresh view model from whatever the
    // providers return at that moment.
    return newInstance(levelInfoRepositoryProvider.get(), eliteRankRepositoryProvider.get());
  }

  public static EliteRankViewModel_Factory create(
      Provider<LevelInfoRepository> levelInfoRepositoryProvider,
      Provider<UserEliteRankLoader> eliteRankRepositoryProvider) {
    return new EliteRankViewModel_Factory(levelInfoRepositoryProvider, eliteRankRepositoryProvider);
  }

  /**
   * Builds the view model straight from ready values, with no providers involved.
   */
  public static EliteRankViewModel newInstance(LevelInfoRepository levelInfoRepository,
      UserEliteRankLoader eliteRankRepository) {
    return new EliteRankViewModel(levelInfoRepository, eliteRankRepository);
  }
}
