/*
 * Dagger factory that builds BillingViewModel from three providers, for the billing, reward and
 * error-message managers. get resolves each provider and hands the results to newInstance, which
 * calls the constructor in the same order.
 */
package com.daltanor.cortex.ui.billing;

import com.daltanor.cortex.managers.BillingManager;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.managers.RewardManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BillingViewModel_Factory implements Factory<BillingViewModel> {
  private final Provider<BillingManager> billingManagerProvider;

  private final Provider<RewardManager> rewardManagerProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  public BillingViewModel_Factory(Provider<BillingManager> billingManagerProvider,
      Provider<RewardManager> rewardManagerProvider, Provider<ErrorMessageManager> errorMessageManagerProvider) {
    this.billingManagerProvider = billingManagerProvider;
    this.rewardManagerProvider = rewardManagerProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
  }

  @Override
  public BillingViewModel get() {
    // Providers are resolved on every call, so each get returns a new view model; whether the
    // managers themselves are shared depends on how they are bound.
    return newInstance(billingManagerProvider.get(), rewardManagerProvider.get(), errorMessageManagerProvider.get());
  }

  public static BillingViewModel_Factory create(Provider<BillingManager> billingManagerProvider,
      Provider<RewardManager> rewardManagerProvider, Provider<ErrorMessageManager> errorMessageManagerProvider) {
    return new BillingViewModel_Factory(billingManagerProvider, rewardManagerProvider, errorMessageManagerProvider);
  }

  /**
   * Builds the view model from ready instances without any providers; the argument order must
   * match the constructor.
   */
  public static BillingViewModel newInstance(BillingManager billingManager,
      RewardManager rewardManager, ErrorMessageManager errorMessageManager) {
    return new BillingViewModel(billingManager, rewardManager, errorMessageManager);
  }
}
