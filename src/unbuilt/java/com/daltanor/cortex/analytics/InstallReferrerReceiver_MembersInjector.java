package com.daltanor.cortex.analytics;

import e.b;

import h.a.a;

/**
 * The field this assigns must be set before getAnalyticsManager is called, or that getter throws.
 */
public final class InstallReferrerReceiver_MembersInjector implements b<InstallReferrerReceiver> {
  private final a<AnalyticsManager> analyticsManagerProvider;

  public InstallReferrerReceiver_MembersInjector(a<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static b<InstallReferrerReceiver> create(
      a<AnalyticsManager> analyticsManagerProvider) {
    return new InstallReferrerReceiver_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(InstallReferrerReceiver instance) {
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectAnalyticsManager(InstallReferrerReceiver instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
