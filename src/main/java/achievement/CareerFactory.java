/*
 * Builds UserEliteRankLoader objects for a Dagger graph from three providers. get() takes one
 * value from each and passes them, in constructor order, to newInstance(), which only calls the
 * constructor.
 */
package achievement;

import com.daltanor.cortex.managers.CortexUserManager;

import app.config3.EliteRankLoader;
import com.daltanor.cortex.sources.UserSource;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CareerFactory implements Factory<UserEliteRankLoader> {
  /**
   * Field names do not follow the types: settingsProvider yields the UserSource, rewardProvider
   * the EliteRankLoader and storageProvider the CortexUserManager from the managers package.
   */
  private final Provider<UserSource> settingsProvider;

  private final Provider<EliteRankLoader> rewardProvider;

  private final Provider<CortexUserManager> storageProvider;

  public CareerFactory(Provider<UserSource> settingsProvider,
                       Provider<EliteRankLoader> rewardProvider,
                       Provider<CortexUserManager> storageProvider) {
    this.settingsProvider = settingsProvider;
    this.rewardProvider = rewardProvider;
    this.storageProvider = storageProvider;
  }

  public static CareerFactory create(Provider<UserSource> settingsProvider,
                                     Provider<EliteRankLoader> rewardProvider,
                                     Provider<CortexUserManager> storageProvider) {
    return new CareerFactory(settingsProvider, rewardProvider, storageProvider);
  }

  public static UserEliteRankLoader newInstance(UserSource settings,
                                                EliteRankLoader rewardContext,
                                                CortexUserManager storageContext) {
    return new UserEliteRankLoader(settings, rewardContext, storageContext);
  }

  @Override public UserEliteRankLoader get() {
    // All three providers are queried on each call, so every get() makes a new loader.
    return newInstance(settingsProvider.get(), rewardProvider.get(), storageProvider.get());
  }
}
