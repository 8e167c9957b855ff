/*
 * Supplies LeaderboardRepository instances through Dagger's Factory interface from four providers.
 * The constructor and create only store the providers. get() resolves all four on every call and
 * hands them to newInstance, which invokes the repository constructor. Argument order must stay
 * identical across get, create, newInstance and the repository constructor.
 */
package com.daltanor.cortex.repositories;

import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.sources.ContentfulSource;
import com.daltanor.cortex.sources.LeaderboardSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LeaderboardRepository_Factory implements Factory<LeaderboardRepository> {
  /**
   * One provider per repository constructor parameter, each resolved lazily inside get().
   */
  private final Provider<LeaderboardSource> leaderboardSourceProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  private final Provider<CortexPreferences> cortexPrefProvider;

  private final Provider<ContentfulSource> contentfulSourceProvider;

  public LeaderboardRepository_Factory(Provider<LeaderboardSource> leaderboardSourceProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<CortexPreferences> cortexPrefProvider, Provider<ContentfulSource> contentfulSourceProvider) {
    this.leaderboardSourceProvider = leaderboardSourceProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.cortexPrefProvider = cortexPrefProvider;
    this.contentfulSourceProvider = contentfulSourceProvider;
  }

  /**
   * Each call fetches all four dependencies in field order and returns a newly constructed
   * repository. A failing provider aborts construction before the later providers are asked.
   */
  @Override
  public LeaderboardRepository get() {
    return newInstance(leaderboardSourceProvider.get(), errorMessageManagerProvider.get(), cortexPrefProvider.get(), contentfulSourceProvider.get());
  }

  public static LeaderboardRepository_Factory create(
      Provider<LeaderboardSource> leaderboardSourceProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<CortexPreferences> cortexPrefProvider, Provider<ContentfulSource> contentfulSourceProvider) {
    return new LeaderboardRepository_Factory(leaderboardSourceProvider, errorMessageManagerProvider, cortexPrefProvider, contentfulSourceProvider);
  }

  /**
   * Direct construction path for callers that already hold the four values, skipping the providers
   * entirely.
   */
  public static LeaderboardRepository newInstance(LeaderboardSource leaderboardSource,
      ErrorMessageManager errorMessageManager, CortexPreferences cortexPref,
      ContentfulSource contentfulSource) {
    return new LeaderboardRepository(leaderboardSource, errorMessageManager, cortexPref, contentfulSource);
  }
}
