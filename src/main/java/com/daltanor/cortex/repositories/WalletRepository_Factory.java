/*
 * Builds WalletRepository objects for Dagger from nine injected providers. The constructor and
 * create() only store the providers, and nothing is resolved until get() runs. get() asks each
 * provider for a value, left to right, in the order app, user manager, reward manager, account
 * model, wallet source, rewards source, push message source, analytics and network. It then hands
 * those values to newInstance(), the one place that calls the WalletRepository constructor.
 */
package com.daltanor.cortex.repositories;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.db.RazerAccountModel;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.NetworkManager;
import com.daltanor.cortex.managers.RewardManager;
import com.daltanor.cortex.sources.PushMessageSource;
import com.daltanor.cortex.sources.RewardsSource;
import com.daltanor.cortex.sources.WalletSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WalletRepository_Factory implements Factory<WalletRepository> {
  /**
   * Each provider is kept instead of its value, so the dependency is looked up at every get() call
   * rather than once when the factory is built.
   */
  private final Provider<CortexApplication> appProvider;

  private final Provider<CortexUserManager> userManagerProvider;

  private final Provider<RewardManager> rewardManagerProvider;

  private final Provider<RazerAccountModel> razerAccountModelProvider;

  private final Provider<WalletSource> walletSourceProvider;

  private final Provider<RewardsSource> rewardsSourceProvider;

  private final Provider<PushMessageSource> pushMessageSourceProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  /**
   * Only stores the providers without calling them, so building the factory resolves no
   * dependency; a null provider would only surface later, when get() dereferences it.
   */
  public WalletRepository_Factory(Provider<CortexApplication> appProvider,
      Provider<CortexUserManager> userManagerProvider,
      Provider<RewardManager> rewardManagerProvider,
      Provider<RazerAccountModel> razerAccountModelProvider,
      Provider<WalletSource> walletSourceProvider, Provider<RewardsSource> rewardsSourceProvider,
      Provider<PushMessageSource> pushMessageSourceProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<NetworkManager> networkManagerProvider) {
    this.appProvider = appProvider;
    this.userManagerProvider = userManagerProvider;
    this.rewardManagerProvider = rewardManagerProvider;
    this.razerAccountModelProvider = razerAccountModelProvider;
    this.walletSourceProvider = walletSourceProvider;
    this.rewardsSourceProvider = rewardsSourceProvider;
    this.pushMessageSourceProvider = pushMessageSourceProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.networkManagerProvider = networkManagerProvider;
  }

  /**
   * Creates a new WalletRepository on every call; whether the nine arguments are shared between
   * calls depends only on what each provider returns.
   */
  @Override
  public WalletRepository get() {
    return newInstance(appProvider.get(), userManagerProvider.get(), rewardManagerProvider.get(), razerAccountModelProvider.get(), walletSourceProvider.get(), rewardsSourceProvider.get(), pushMessageSourceProvider.get(), analyticsManagerProvider.get(), networkManagerProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, taking the providers in the same order.
   */
  public static WalletRepository_Factory create(Provider<CortexApplication> appProvider,
      Provider<CortexUserManager> userManagerProvider,
      Provider<RewardManager> rewardManagerProvider,
      Provider<RazerAccountModel> razerAccountModelProvider,
      Provider<WalletSource> walletSourceProvider, Provider<RewardsSource> rewardsSourceProvider,
      Provider<PushMessageSource> pushMessageSourceProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<NetworkManager> networkManagerProvider) {
    return new WalletRepository_Factory(appProvider, userManagerProvider, rewardManagerProvider, razerAccountModelProvider, walletSourceProvider, rewardsSourceProvider, pushMessageSourceProvider, analyticsManagerProvider, networkManagerProvider);
  }

  /**
   * Lets callers that already hold the nine values build a WalletRepository without providers; the
   * argument order mirrors the WalletRepository constructor, so any change to that constructor's
   * parameters has to be repeated here, in get() and in create().
   */
  public static WalletRepository newInstance(CortexApplication app,
      CortexUserManager userManager, RewardManager rewardManager,
      RazerAccountModel razerAccountModel, WalletSource walletSource,
      RewardsSource rewardsSource, PushMessageSource pushMessageSource,
      AnalyticsManager analyticsManager, NetworkManager networkManager) {
    return new WalletRepository(app, userManager, rewardManager, razerAccountModel, walletSource, rewardsSource, pushMessageSource, analyticsManager, networkManager);
  }
}
