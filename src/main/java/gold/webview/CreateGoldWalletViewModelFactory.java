package gold.webview;

import achievement.RemoteConfigRepository;
import achievement.SilverWalletManager;

import com.daltanor.cortex.analytics.AnalyticsManager;
import app.config.GoldEnvironment;

import ads.ErrorMessageMapper;

import com.google.gson.Gson;
import com.daltanor.cortex.ui.razergold.CreateGoldWalletViewModel;

import provider.Provider2;

import factory.Factory;

/**
 * Each get call asks all six providers again and builds a new CreateGoldWalletViewModel.
 */
public final class CreateGoldWalletViewModelFactory implements Factory<CreateGoldWalletViewModel> {
  private final Provider2<RemoteConfigRepository> walletRepositoryProvider;

  private final Provider2<SilverWalletManager> goldRepositoryProvider;

  private final Provider2<Gson> gsonProvider;

  private final Provider2<AnalyticsManager> preferencesProvider;

  private final Provider2<ErrorMessageMapper> userRepositoryProvider;

  private final Provider2<GoldEnvironment> analyticsProvider;

  public CreateGoldWalletViewModelFactory(
      Provider2<RemoteConfigRepository> walletRepositoryProvider,
      Provider2<SilverWalletManager> goldRepositoryProvider, Provider2<Gson> gsonProvider,
      Provider2<AnalyticsManager> preferencesProvider,
      Provider2<ErrorMessageMapper> userRepositoryProvider,
      Provider2<GoldEnvironment> analyticsProvider) {
    this.walletRepositoryProvider = walletRepositoryProvider;
    this.goldRepositoryProvider = goldRepositoryProvider;
    this.gsonProvider = gsonProvider;
    this.preferencesProvider = preferencesProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public CreateGoldWalletViewModel get() {
    // Argument order must match the view model constructor: config repository, wallet manager,
    // Gson, analytics, error mapper, environment. Match by type, not by provider field name, when
    // changing it.
    return newInstance(walletRepositoryProvider.get(), goldRepositoryProvider.get(), gsonProvider.get(), preferencesProvider.get(), userRepositoryProvider.get(), analyticsProvider.get());
  }

  /**
   * Static way to build the factory; it passes the providers on in the order given.
   */
  public static CreateGoldWalletViewModelFactory create(
      Provider2<RemoteConfigRepository> walletRepositoryProvider,
      Provider2<SilverWalletManager> goldRepositoryProvider, Provider2<Gson> gsonProvider,
      Provider2<AnalyticsManager> preferencesProvider,
      Provider2<ErrorMessageMapper> userRepositoryProvider,
      Provider2<GoldEnvironment> analyticsProvider) {
    return new CreateGoldWalletViewModelFactory(walletRepositoryProvider,
        goldRepositoryProvider, gsonProvider, preferencesProvider, userRepositoryProvider, analyticsProvider);
  }

  public static CreateGoldWalletViewModel newInstance(RemoteConfigRepository walletRepository,
      SilverWalletManager goldRepository, Gson gson, AnalyticsManager preferences,
      ErrorMessageMapper userRepository, GoldEnvironment analytics) {
    return new CreateGoldWalletViewModel(walletRepository, goldRepository, gson, preferences, userRepository, analytics);
  }
}
