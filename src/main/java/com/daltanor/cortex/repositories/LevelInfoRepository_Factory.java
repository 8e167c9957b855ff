/*
 * Produces LevelInfoRepository instances under Dagger's Factory contract from six providers: the
 * application, user manager, reward manager, user source, analytics and error messages.
 * Construction and create only record the providers. Each get() resolves all six in field order
 * and forwards them to newInstance, which calls the repository constructor. Keeping one parameter
 * order across get, create and newInstance is what lets each value land in the right constructor
 * slot.
 */
package com.daltanor.cortex.repositories;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.managers.RewardManager;
import com.daltanor.cortex.sources.UserSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LevelInfoRepository_Factory implements Factory<LevelInfoRepository> {
  /**
   * Each field is a lazy handle for one repository constructor argument. None of them is read
   * before get() is called.
   */
  private final Provider<CortexApplication> appProvider;

  private final Provider<CortexUserManager> userManagerProvider;

  private final Provider<RewardManager> rewardManagerProvider;

  private final Provider<UserSource> userSourceProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  public LevelInfoRepository_Factory(Provider<CortexApplication> appProvider,
      Provider<CortexUserManager> userManagerProvider, Provider<RewardManager> rewardManagerProvider,
      Provider<UserSource> userSourceProvider, Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider) {
    this.appProvider = appProvider;
    this.userManagerProvider = userManagerProvider;
    this.rewardManagerProvider = rewardManagerProvider;
    this.userSourceProvider = userSourceProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
  }

  /**
   * Resolves every provider on each call and returns a brand-new LevelInfoRepository. Any
   * exception from a provider stops construction, and the later providers are never asked.
   */
  @Override
  public LevelInfoRepository get() {
    return newInstance(appProvider.get(), userManagerProvider.get(), rewardManagerProvider.get(), userSourceProvider.get(), analyticsManagerProvider.get(), errorMessageManagerProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same six providers in the same order.
   */
  public static LevelInfoRepository_Factory create(Provider<CortexApplication> appProvider,
      Provider<CortexUserManager> userManagerProvider, Provider<RewardManager> rewardManagerProvider,
      Provider<UserSource> userSourceProvider, Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider) {
    return new LevelInfoRepository_Factory(appProvider, userManagerProvider, rewardManagerProvider, userSourceProvider, analyticsManagerProvider, errorMessageManagerProvider);
  }

  /**
   * Builds the repository from concrete values, bypassing the providers. get() relies on this
   * method so that both paths construct the repository the same way.
   */
  public static LevelInfoRepository newInstance(CortexApplication app,
      CortexUserManager userManager, RewardManager rewardManager, UserSource userSource,
      AnalyticsManager analyticsManager, ErrorMessageManager errorMessageManager) {
    return new LevelInfoRepository(app, userManager, rewardManager, userSource, analyticsManager, errorMessageManager);
  }
}
