/*
 * Dagger factory for CareerDetailViewModel built from seven providers: the achievement and
 * push-message repositories, remote config, the error-message mapper, the user manager, the
 * network monitor and a Gson instance. Construction only stores the providers; get resolves all
 * seven at call time and passes them to newInstance, which forwards them by position to the view
 * model constructor.
 */
package achievement.ui;

import com.google.gson.Gson;
import com.daltanor.cortex.repositories.PushMessageRepository;
import com.daltanor.cortex.ui.achieve.career.CareerDetailViewModel;

import achievement.AchievementRepository;

import ads.CortexUserManager;
import ads.ErrorMessageMapper;
import ads.NetworkMonitor;

import app.config3.RemoteConfigSource;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CareerDetailViewModelFactory implements Factory<CareerDetailViewModel> {
  private final Provider<AchievementRepository> careerProvider;

  private final Provider<PushMessageRepository> pushProvider;

  private final Provider<RemoteConfigSource> rewardsProvider;

  private final Provider<ErrorMessageMapper> preferencesProvider;

  private final Provider<CortexUserManager> settingsProvider;

  private final Provider<NetworkMonitor> authProvider;

  private final Provider<Gson> gsonProvider;

  public CareerDetailViewModelFactory(Provider<AchievementRepository> careerProvider,
      Provider<PushMessageRepository> pushProvider,
      Provider<RemoteConfigSource> rewardsProvider,
      Provider<ErrorMessageMapper> preferencesProvider,
      Provider<CortexUserManager> settingsProvider,
      Provider<NetworkMonitor> authProvider, Provider<Gson> gsonProvider) {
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
    // Each call pulls a value from every provider in field order and builds a new view model; a
    // provider that throws stops construction before the constructor runs.
    return newInstance(careerProvider.get(), pushProvider.get(), rewardsProvider.get(), preferencesProvider.get(), settingsProvider.get(), authProvider.get(), gsonProvider.get());
  }

  public static CareerDetailViewModelFactory create(
      Provider<AchievementRepository> careerProvider,
      Provider<PushMessageRepository> pushProvider,
      Provider<RemoteConfigSource> rewardsProvider,
      Provider<ErrorMessageMapper> preferencesProvider,
      Provider<CortexUserManager> settingsProvider,
      Provider<NetworkMonitor> authProvider, Provider<Gson> gsonProvider) {
    // Static entry point equivalent to the constructor, taking the same seven providers in the
    // same order.
    return new CareerDetailViewModelFactory(careerProvider, pushProvider, rewardsProvider, preferencesProvider, settingsProvider, authProvider, gsonProvider);
  }

  public static CareerDetailViewModel newInstance(AchievementRepository careerRepository,
      PushMessageRepository pushRepository, RemoteConfigSource rewardsManager,
      ErrorMessageMapper preferences, CortexUserManager settingsManager,
      NetworkMonitor authRepository, Gson gson) {
    // Argument order must follow the view model constructor's parameter list; here every parameter
    // has a distinct declared type, so a reorder shows up as a compile error.
    return new CareerDetailViewModel(careerRepository, pushRepository, rewardsManager, preferences, settingsManager, authRepository, gson);
  }
}
