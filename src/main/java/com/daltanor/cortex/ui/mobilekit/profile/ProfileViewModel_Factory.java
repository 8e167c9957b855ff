/*
 * Builds ProfileViewModel instances for Dagger. get() takes one value from each provider and
 * passes them to newInstance, so every get() call constructs a new view model rather than
 * returning a cached one. newInstance can also be called directly when both dependencies are
 * already at hand.
 */
package com.daltanor.cortex.ui.mobilekit.profile;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.managers.CortexUserManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<CortexUserManager> userManagerProvider;

  public ProfileViewModel_Factory(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CortexUserManager> userManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public ProfileViewModel get() {
    // Arguments are pulled analytics first, then the user manager, matching the constructor's
    // parameter order.
    return newInstance(analyticsManagerProvider.get(), userManagerProvider.get());
  }

  public static ProfileViewModel_Factory create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<CortexUserManager> userManagerProvider) {
    return new ProfileViewModel_Factory(analyticsManagerProvider, userManagerProvider);
  }

  /**
   * Plain constructor call with no checks; null dependencies are passed through unchanged.
   */
  public static ProfileViewModel newInstance(AnalyticsManager analyticsManager,
      CortexUserManager userManager) {
    return new ProfileViewModel(analyticsManager, userManager);
  }
}
