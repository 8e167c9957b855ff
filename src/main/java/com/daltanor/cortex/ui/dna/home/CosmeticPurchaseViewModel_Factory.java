/*
 * Builds CosmeticPurchaseViewModel instances for Dagger from nine providers: the cosmetic,
 * rewarded-video and wallet repositories, analytics, the ValmeVoManager, a rewarded-video source,
 * the user manager, an achievement source and the error-message manager. The constructor only
 * stores the providers. get asks each provider for a value and passes all nine to newInstance,
 * which calls the view model's constructor. create is the static way to build the factory, and
 * newInstance serves callers that already hold all nine dependencies.
 */
package com.daltanor.cortex.ui.dna.home;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.managers.RewardedVideoSource;
import com.daltanor.cortex.managers.ValmeVoManager;
import com.daltanor.cortex.repositories.CosmeticRepository;
import com.daltanor.cortex.repositories.RewardedVideoRepository;
import com.daltanor.cortex.repositories.WalletRepository;
import com.daltanor.cortex.sources.AchievementSource;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Nothing is resolved when the factory is made, so a costly dependency is not created until a view
 * model is requested.
 */
public final class CosmeticPurchaseViewModel_Factory implements Factory<CosmeticPurchaseViewModel> {
  private final Provider<CosmeticRepository> cosmeticRepositoryProvider;

  private final Provider<RewardedVideoRepository> rewardedVideoRepositoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ValmeVoManager> valmeVoManagerProvider;

  private final Provider<WalletRepository> walletRepositoryProvider;

  private final Provider<RewardedVideoSource> rewardedVideoSourceProvider;

  private final Provider<CortexUserManager> cortexUserManagerProvider;

  private final Provider<AchievementSource> achievementSourceProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  /**
   * The providers are kept in the same order as the view model's constructor parameters. Adding a
   * dependency means changing this constructor, create, get and newInstance together.
   */
  public CosmeticPurchaseViewModel_Factory(Provider<CosmeticRepository> cosmeticRepositoryProvider, Provider<RewardedVideoRepository> rewardedVideoRepositoryProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<ValmeVoManager> valmeVoManagerProvider, Provider<WalletRepository> walletRepositoryProvider, Provider<RewardedVideoSource> rewardedVideoSourceProvider, Provider<CortexUserManager> cortexUserManagerProvider, Provider<AchievementSource> achievementSourceProvider, Provider<ErrorMessageManager> errorMessageManagerProvider) {
    this.cosmeticRepositoryProvider = cosmeticRepositoryProvider;
    this.rewardedVideoRepositoryProvider = rewardedVideoRepositoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.valmeVoManagerProvider = valmeVoManagerProvider;
    this.walletRepositoryProvider = walletRepositoryProvider;
    this.rewardedVideoSourceProvider = rewardedVideoSourceProvider;
    this.cortexUserManagerProvider = cortexUserManagerProvider;
    this.achievementSourceProvider = achievementSourceProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
  }

  @Override
  public CosmeticPurchaseViewModel get() {
    // Every call resolves all nine providers again and returns a new view model, so sharing of
    // dependencies between view models depends on each provider's scope. Because all nine types
    // differ, an argument out of order fails to compile rather than passing the wrong dependency.
    return newInstance(cosmeticRepositoryProvider.get(), rewardedVideoRepositoryProvider.get(), analyticsManagerProvider.get(), valmeVoManagerProvider.get(), walletRepositoryProvider.get(), rewardedVideoSourceProvider.get(), cortexUserManagerProvider.get(), achievementSourceProvider.get(), errorMessageManagerProvider.get());
  }

  public static CosmeticPurchaseViewModel_Factory create(Provider<CosmeticRepository> cosmeticRepositoryProvider, Provider<RewardedVideoRepository> rewardedVideoRepositoryProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<ValmeVoManager> valmeVoManagerProvider, Provider<WalletRepository> walletRepositoryProvider, Provider<RewardedVideoSource> rewardedVideoSourceProvider, Provider<CortexUserManager> cortexUserManagerProvider, Provider<AchievementSource> achievementSourceProvider, Provider<ErrorMessageManager> errorMessageManagerProvider) {
    return new CosmeticPurchaseViewModel_Factory(cosmeticRepositoryProvider, rewardedVideoRepositoryProvider, analyticsManagerProvider, valmeVoManagerProvider, walletRepositoryProvider, rewardedVideoSourceProvider, cortexUserManagerProvider, achievementSourceProvider, errorMessageManagerProvider);
  }

  /**
   * Can be called without any provider when all nine dependencies are already built.
   */
  public static CosmeticPurchaseViewModel newInstance(CosmeticRepository cosmeticRepository, RewardedVideoRepository rewardedVideoRepository, AnalyticsManager analyticsManager, ValmeVoManager valmeVoManager, WalletRepository walletRepository, RewardedVideoSource rewardedVideoSource, CortexUserManager cortexUserManager, AchievementSource achievementSource, ErrorMessageManager errorMessageManager) {
    return new CosmeticPurchaseViewModel(cosmeticRepository, rewardedVideoRepository, analyticsManager, valmeVoManager, walletRepository, rewardedVideoSource, cortexUserManager, achievementSource, errorMessageManager);
  }
}
