/*
 * Injects the single analyticsManager field of GoldWalletCreatedSuccessDialog. Each injectMembers
 * call gets a value from the provider and passes it to the static injectAnalyticsManager, which
 * assigns the dialog's public field directly.
 */
package com.daltanor.cortex.ui.razergold.dialog;

import com.daltanor.cortex.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GoldWalletCreatedSuccessDialog_MembersInjector implements MembersInjector<GoldWalletCreatedSuccessDialog> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public GoldWalletCreatedSuccessDialog_MembersInjector(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<GoldWalletCreatedSuccessDialog> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new GoldWalletCreatedSuccessDialog_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(GoldWalletCreatedSuccessDialog instance) {
    // The provider is queried on every injection. If it throws, the field keeps its previous
    // value.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectAnalyticsManager(GoldWalletCreatedSuccessDialog instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
