/*
 * Supplies SilverCatalogCache objects to a Dagger graph, each built from the GoldCatalogRepository
 * its single provider returns.
 */
package achievement;

import app.config3.GoldCatalogRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RewardFactory implements Factory<SilverCatalogCache> {
  private final Provider<GoldCatalogRepository> rewardProvider;

  public RewardFactory(Provider<GoldCatalogRepository> rewardProvider) {
    this.rewardProvider = rewardProvider;
  }

  public static RewardFactory create(Provider<GoldCatalogRepository> rewardProvider) {
    return new RewardFactory(rewardProvider);
  }

  public static SilverCatalogCache newInstance(GoldCatalogRepository staticContentDataSource) {
    return new SilverCatalogCache(staticContentDataSource);
  }

  @Override public SilverCatalogCache get() {
    // The provider is queried per call, so every get() yields a new cache rather than a shared
    // one.
    return newInstance(rewardProvider.get());
  }
}
