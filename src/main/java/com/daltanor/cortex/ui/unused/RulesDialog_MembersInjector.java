/*
 * Sets RulesDialog's mAnalyticsManager field, either from the provider held by an instance made
 * through create() or directly through the static injectMAnalyticsManager.
 */
package com.daltanor.cortex.ui.unused;

import com.daltanor.cortex.analytics.AnalyticsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RulesDialog_MembersInjector implements MembersInjector<RulesDialog> {
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public RulesDialog_MembersInjector(Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  public static MembersInjector<RulesDialog> create(Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new RulesDialog_MembersInjector(mAnalyticsManagerProvider);
  }

  public static void injectMAnalyticsManager(RulesDialog instance,
      AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }

  @Override
  public void injectMembers(RulesDialog instance) {
    // Reads the provider on every call, so injecting the same dialog twice asks for a manager
    // twice and overwrites the field.
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }
}
