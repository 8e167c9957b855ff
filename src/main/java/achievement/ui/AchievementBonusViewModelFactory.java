/*
 * Builds AchievementBonusViewModel instances for Dagger: the factory keeps a provider for the
 * rewarded-video source, and each get call takes a value from it and passes it to newInstance,
 * which calls the view model constructor.
 */
package achievement.ui;

import com.daltanor.cortex.ui.achieve.career.AchievementBonusViewModel;

import ads.RewardedVideoSource;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AchievementBonusViewModelFactory implements Factory<AchievementBonusViewModel> {
  private final Provider<RewardedVideoSource> repositoryProvider;

  public AchievementBonusViewModelFactory(Provider<RewardedVideoSource> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AchievementBonusViewModel get() {
    // Each call builds a new view model from a freshly resolved source.
    return newInstance(repositoryProvider.get());
  }

  public static AchievementBonusViewModelFactory create(
      Provider<RewardedVideoSource> repositoryProvider) {
    return new AchievementBonusViewModelFactory(repositoryProvider);
  }

  public static AchievementBonusViewModel newInstance(RewardedVideoSource repository) {
    return new AchievementBonusViewModel(repository);
  }
}
