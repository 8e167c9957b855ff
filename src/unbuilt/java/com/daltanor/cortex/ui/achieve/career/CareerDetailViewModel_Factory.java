package com.daltanor.cortex.ui.achieve.career;

import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.repositories.AchievementRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that builds a new CareerDetailViewModel on every get() from three providers.
 */
public final class CareerDetailViewModel_Factory implements Factory<CareerDetailViewModel> {
  private final Provider<AchievementRepository> achievementRepositoryProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  private final Provider<CortexUserManager> cortexUserManagerProvider;

  public CareerDetailViewModel_Factory(Provider<AchievementRepository> achievementRepositoryProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<CortexUserManager> cortexUserManagerProvider) {
    this.achievementRepositoryProvider = achievementRepositoryProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.cortexUserManagerProvider = cortexUserManagerProvider;
  }

  @Override
  public CareerDetailViewModel get() {
    // The arguments must stay in constructor order: repository, error message manager, user
    // manager. All three providers are queried on each call.
    return newInstance(achievementRepositoryProvider.get(), errorMessageManagerProvider.get(), cortexUserManagerProvider.get());
  }

  public static CareerDetailViewModel_Factory create(
      Provider<AchievementRepository> achievementRepositoryProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<CortexUserManager> cortexUserManagerProvider) {
    return new CareerDetailViewModel_Factory(achievementRepositoryProvider, errorMessageManagerProvider, cortexUserManagerProvider);
  }

  /**
   * Builds the view model straight from ready instances, without going through the providers.
   */
  public static CareerDetailViewModel newInstance(AchievementRepository achievementRepository,
      ErrorMessageManager errorMessageManager, CortexUserManager cortexUserManager) {
    return new CareerDetailViewModel(achievementRepository, errorMessageManager, cortexUserManager);
  }
}
