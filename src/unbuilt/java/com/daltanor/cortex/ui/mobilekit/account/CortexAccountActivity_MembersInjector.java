package com.daltanor.cortex.ui.mobilekit.account;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.data.CortexPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the analytics and preferences fields on an activity that already exists. It never creates
 * the activity.
 */
public final class CortexAccountActivity_MembersInjector implements MembersInjector<CortexAccountActivity> {
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<CortexPreferences> mPreferencesProvider;

  public CortexAccountActivity_MembersInjector(
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<CortexPreferences> mPreferencesProvider) {
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mPreferencesProvider = mPreferencesProvider;
  }

  public static MembersInjector<CortexAccountActivity> create(
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<CortexPreferences> mPreferencesProvider) {
    return new CortexAccountActivity_MembersInjector(mAnalyticsManagerProvider, mPreferencesProvider);
  }

  /**
   * These static setters let one field be set on its own, without going through the providers.
   */
  public static void injectMAnalyticsManager(CortexAccountActivity instance,
      AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }

  public static void injectMPreferences(CortexAccountActivity instance,
      CortexPreferences mPreferences) {
    instance.mPreferences = mPreferences;
  }

  @Override
  public void injectMembers(CortexAccountActivity instance) {
    // Providers are read only here, not in the constructor, so building the injector creates no
    // dependencies. Analytics is set before preferences.
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    injectMPreferences(instance, mPreferencesProvider.get());
  }
}
