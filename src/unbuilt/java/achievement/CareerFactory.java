package achievement;

import ads.CortexUserManager;

import app.config3.EliteRankLoader;
import app.config3.UserRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Produces a new UserEliteRankLoader on each get(). The three providers are resolved only then,
 * not at construction.
 */
public final class CareerFactory implements Factory<UserEliteRankLoader> {
  private final Provider<UserRepository> settingsProvider;

  private final Provider<EliteRankLoader> rewardProvider;

  private final Provider<CortexUserManager> storageProvider;

  public CareerFactory(Provider<UserRepository> settingsProvider,
                       Provider<EliteRankLoader> rewardProvider,
                       Provider<CortexUserManager> storageProvider) {
    this.settingsProvider = settingsProvider;
    this.rewardProvider = rewardProvider;
    this.storageProvider = storageProvider;
  }

  public static CareerFactory create(Provider<UserRepository> settingsProvider,
                                     Provider<EliteRankLoader> rewardProvider,
                                     Provider<CortexUserManager> storageProvider) {
    return new CareerFactory(settingsProvider, rewardProvider, storageProvider);
  }

  public static UserEliteRankLoader newInstance(UserRepository settings,
                                                EliteRankLoader rewardContext,
                                                CortexUserManager storageContext) {
    return new UserEliteRankLoader(settings, rewardContext, storageContext);
  }

  /**
   * The order is settings, rank loader, user manager, matching newInstance and its constructor.
   */
  @Override public UserEliteRankLoader get() {
    return newInstance(settingsProvider.get(), rewardProvider.get(), storageProvider.get());
  }
}
