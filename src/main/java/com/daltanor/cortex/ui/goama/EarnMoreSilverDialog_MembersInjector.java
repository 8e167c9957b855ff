/*
 * Sets the analyticsManager field of an existing EarnMoreSilverDialog through Dagger's
 * MembersInjector contract. The provider is stored when the injector is built and is only asked
 * for a value inside injectMembers.
 */
package com.daltanor.cortex.ui.goama;

import com.daltanor.cortex.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EarnMoreSilverDialog_MembersInjector implements MembersInjector<EarnMoreSilverDialog> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public EarnMoreSilverDialog_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<EarnMoreSilverDialog> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new EarnMoreSilverDialog_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(EarnMoreSilverDialog instance) {
    // Calling injectMembers again on the same dialog asks the provider again and overwrites the
    // earlier reference.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectAnalyticsManager(EarnMoreSilverDialog instance,
      AnalyticsManager analyticsManager) {
    // This is a direct field write from another class, so analyticsManager on the dialog cannot be
    // private.
    instance.analyticsManager = analyticsManager;
  }
}
