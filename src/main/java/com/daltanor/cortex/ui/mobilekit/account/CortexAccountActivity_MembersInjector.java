/*
 * Injects the two dependencies an already created CortexAccountActivity needs: an AnalyticsManager
 * and a UserPreferences. The injector keeps one provider for each, set when it is built. Each
 * injectMembers call asks both providers for a value and writes it straight into the activity's
 * fields. Whether activities end up sharing the same objects depends on how the given providers
 * are scoped.
 */
package com.daltanor.cortex.ui.mobilekit.account;

import com.daltanor.cortex.analytics.AnalyticsManager;
import app.di.factory.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CortexAccountActivity_MembersInjector implements MembersInjector<CortexAccountActivity> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<UserPreferences> preferencesProvider;

  public CortexAccountActivity_MembersInjector(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UserPreferences> preferencesProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<CortexAccountActivity> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UserPreferences> preferencesProvider) {
    return new CortexAccountActivity_MembersInjector(analyticsManagerProvider, preferencesProvider);
  }

  /**
   * Assigns the field directly, so the activity's field must be visible within this package; this
   * also lets callers set a value they already hold, with no provider.
   */
  public static void injectAnalyticsManager(CortexAccountActivity instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectPreferences(CortexAccountActivity instance,
      UserPreferences preferences) {
    instance.preferences = preferences;
  }

  @Override
  public void injectMembers(CortexAccountActivity instance) {
    // Analytics is set before preferences, and each provider is asked again on every injection.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }
}
