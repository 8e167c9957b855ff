/*
 * Dagger members injector that sets the analyticsManager field on an existing
 * InstallReferrerReceiver, resolving the provider again on each injectMembers call.
 */
package com.daltanor.cortex.analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InstallReferrerReceiver_MembersInjector implements MembersInjector<InstallReferrerReceiver> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public InstallReferrerReceiver_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<InstallReferrerReceiver> create(
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new InstallReferrerReceiver_MembersInjector(analyticsManagerProvider);
  }

  @Override
  public void injectMembers(InstallReferrerReceiver instance) {
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectAnalyticsManager(InstallReferrerReceiver instance,
      AnalyticsManager analyticsManager) {
    // Direct public field write that bypasses setAnalyticsManager and its null check, so a null
    // value is stored and later surfaces as the uninitialized-property exception from
    // getAnalyticsManager.
    instance.analyticsManager = analyticsManager;
  }
}
