/*
 * Supplies RewardedVideoRepository objects to a Dagger graph, building each one from a
 * RewardedVideoRecordRepository and a RewardedVideoSource taken from their providers.
 */
package achievement;

import app.data.RewardedVideoRecordRepository;

import ads.RewardedVideoSource;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ResourceFactory implements Factory<RewardedVideoRepository> {
  /**
   * settingsProvider yields the record repository, which goes first to the constructor;
   * repositoryProvider yields the RewardedVideoSource, which goes second.
   */
  private final Provider<RewardedVideoRecordRepository> settingsProvider;

  private final Provider<RewardedVideoSource> repositoryProvider;

  public ResourceFactory(Provider<RewardedVideoRecordRepository> settingsProvider,
      Provider<RewardedVideoSource> repositoryProvider) {
    this.settingsProvider = settingsProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static ResourceFactory create(
      Provider<RewardedVideoRecordRepository> settingsProvider,
      Provider<RewardedVideoSource> repositoryProvider) {
    return new ResourceFactory(settingsProvider, repositoryProvider);
  }

  public static RewardedVideoRepository newInstance(RewardedVideoRecordRepository settingsDataSource,
      RewardedVideoSource repositoryDataSource) {
    return new RewardedVideoRepository(settingsDataSource, repositoryDataSource);
  }

  @Override public RewardedVideoRepository get() {
    // Both providers are read per call, so each get() returns a fresh repository.
    return newInstance(settingsProvider.get(), repositoryProvider.get());
  }
}
