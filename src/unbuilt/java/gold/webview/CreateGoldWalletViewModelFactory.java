/*
 * Produces CreateGoldWalletViewModel instances from six providers: a RemoteConfigRepository, a
 * SilverWalletManager, a Gson, an AnalyticsManager, an ErrorMessageMapper and a GoldEnvironment.
 * get asks each provider for a value at call time and passes the six results to newInstance, which
 * forwards them unchanged to the view model constructor. create is a static wrapper around the
 * constructor. The constructor, create, get and newInstance all use the same six-type order.
 */
package gold.webview;

import achievement.RemoteConfigRepository;
import achievement.SilverWalletManager;

import com.daltanor.cortex.analytics.AnalyticsManager;
import app.config.GoldEnvironment;

import ads.ErrorMessageMapper;

import com.google.gson.Gson;
import com.daltanor.cortex.ui.razergold.CreateGoldWalletViewModel;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CreateGoldWalletViewModelFactory implements Factory<CreateGoldWalletViewModel> {
  private final Provider<RemoteConfigRepository> walletRepositoryProvider;

  private final Provider<SilverWalletManager> goldRepositoryProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<AnalyticsManager> preferencesProvider;

  private final Provider<ErrorMessageMapper> userRepositoryProvider;

  private final Provider<GoldEnvironment> analyticsProvider;

  public CreateGoldWalletViewModelFactory(
      Provider<RemoteConfigRepository> walletRepositoryProvider,
      Provider<SilverWalletManager> goldRepositoryProvider, Provider<Gson> gsonProvider,
      Provider<AnalyticsManager> preferencesProvider,
      Provider<ErrorMessageMapper> userRepositoryProvider,
      Provider<GoldEnvironment> analyticsProvider) {
    this.walletRepositoryProvider = walletRepositoryProvider;
    this.goldRepositoryProvider = goldRepositoryProvider;
    this.gsonProvider = gsonProvider;
    this.preferencesProvider = preferencesProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public CreateGoldWalletViewModel get() {
    // Argument order must match newInstance's parameters, so go by each field's type rather than
    // its name: analyticsProvider supplies the GoldEnvironment that goes sixth, and
    // preferencesProvider supplies the AnalyticsManager that goes fourth.
    return newInstance(walletRepositoryProvider.get(), goldRepositoryProvider.get(), gsonProvider.get(), preferencesProvider.get(), userRepositoryProvider.get(), analyticsProvider.get());
  }

  public static CreateGoldWalletViewModelFactory create(
      Provider<RemoteConfigRepository> walletRepositoryProvider,
      Provider<SilverWalletManager> goldRepositoryProvider, Provider<Gson> gsonProvider,
      Provider<AnalyticsManager> preferencesProvider,
      Provider<ErrorMessageMapper> userRepositoryProvider,
      Provider<GoldEnvironment> analyticsProvider) {
    return new CreateGoldWalletViewModelFactory(walletRepositoryProvider,
        goldRepositoryProvider, gsonProvider, preferencesProvider, userRepositoryProvider, analyticsProvider);
  }

  public static CreateGoldWalletViewModel newInstance(RemoteConfigRepository walletRepository,
      SilverWalletManager goldRepository, Gson gson, AnalyticsManager preferences,
      ErrorMessageMapper userRepository, GoldEnvironment analytics) {
    // All six parameter types differ, so swapping two arguments here or in get fails to compile
    // instead of silently mixing up dependencies.
    return new CreateGoldWalletViewModel(walletRepository, goldRepository, gson, preferences, userRepository, analytics);
  }
}
