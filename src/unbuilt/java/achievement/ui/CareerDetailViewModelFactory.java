package achievement.ui;

import com.google.gson.Gson;
import com.daltanor.cortex.repositories.PushMessageRepository;
import com.daltanor.cortex.ui.achieve.career.CareerDetailViewModel;

import achievement.AchievementRepository;

import ads.CortexUserManager;
import ads.ErrorMessageMapper;
import ads.NetworkMonitor;

import app.config3.RemoteConfigSource;

import factory.Factory;
import provider.Provider2;

/**
 * Holds providers rather than instances, so nothing is resolved until get() runs.
 */
public final class CareerDetailViewModelFactory implements Factory<CareerDetailViewModel> {
  private final Provider2<AchievementRepository> careerProvider;

  private final Provider2<PushMessageRepository> pushProvider;

  private final Provider2<RemoteConfigSource> rewardsProvider;

  private final Provider2<ErrorMessageMapper> preferencesProvider;

  private final Provider2<CortexUserManager> settingsProvider;

  private final Provider2<NetworkMonitor> authProvider;

  private final Provider2<Gson> gsonProvider;

  /**
   * Only stores the providers and calls none of them.
   */
  public CareerDetailViewModelFactory(Provider2<AchievementRepository> careerProvider,
      Provider2<PushMessageRepository> pushProvider,
      Provider2<RemoteConfigSource> rewardsProvider,
      Provider2<ErrorMessageMapper> preferencesProvider,
      Provider2<CortexUserManager> settingsProvider,
      Provider2<NetworkMonitor> authProvider, Provider2<Gson> gsonProvider) {
    this.careerProvider = careerProvider;
    this.pushProvider = pushProvider;
    this.rewardsProvider = rewardsProvider;
    this.preferencesProvider = preferencesProvider;
    this.settingsProvider = settingsProvider;
    this.authProvider = authProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public CareerDetailViewModel get() {
    return newInstance(careerProvider.get(), pushProvider.get(), rewardsProvider.get(), preferencesProvider.get(), settingsProvider.get(), authProvider.get(), gsonProvider.get());
  }

  /**
   * Static counterpart of the constructor; takes the providers in the same order.
   */
  public static CareerDetailViewModelFactory create(
      Provider2<AchievementRepository> careerProvider,
      Provider2<PushMessageRepository> pushProvider,
      Provider2<RemoteConfigSource> rewardsProvider,
      Provider2<ErrorMessageMapper> preferencesProvider,
      Provider2<CortexUserManager> settingsProvider,
      Provider2<NetworkMonitor> authProvider, Provider2<Gson> gsonProvider) {
    return new CareerDetailViewModelFactory(careerProvider, pushProvider, rewardsProvider, preferencesProvider, settingsProvider, authProvider, gsonProvider);
  }

  /**
   * Arguments are positional, so this order must stay in step with get() and with the
   * CareerDetailViewModel constructor.
   */
  public static CareerDetailViewModel newInstance(AchievementRepository careerRepository,
      PushMessageRepository pushRepository, RemoteConfigSource rewardsManager,
      ErrorMessageMapper preferences, CortexUserManager settingsManager,
      NetworkMonitor authRepository, Gson gson) {
    return new CareerDetailViewModel(careerRepository, pushRepository, rewardsManager, preferences, settingsManager, authRepository, gson);
  }
}
