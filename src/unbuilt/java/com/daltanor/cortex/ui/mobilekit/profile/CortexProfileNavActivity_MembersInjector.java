package com.daltanor.cortex.ui.mobilekit.profile;

import androidx.lifecycle.ViewModelProvider;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.data.CortexPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the analytics, preferences and ViewModelProvider.Factory fields on an activity that already
 * exists.
 */
public final class CortexProfileNavActivity_MembersInjector implements MembersInjector<CortexProfileNavActivity> {
  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  private final Provider<CortexPreferences> mPreferencesProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public CortexProfileNavActivity_MembersInjector(
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<CortexPreferences> mPreferencesProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
    this.mPreferencesProvider = mPreferencesProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<CortexProfileNavActivity> create(
      Provider<AnalyticsManager> mAnalyticsManagerProvider,
      Provider<CortexPreferences> mPreferencesProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new CortexProfileNavActivity_MembersInjector(mAnalyticsManagerProvider, mPreferencesProvider, viewModelFactoryProvider);
  }

  public static void injectMAnalyticsManager(CortexProfileNavActivity instance,
      AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }

  public static void injectMPreferences(CortexProfileNavActivity instance,
      CortexPreferences mPreferences) {
    instance.mPreferences = mPreferences;
  }

  /**
   * The factory field has its own setter, so it can be replaced without touching the other two
   * fields.
   */
  public static void injectViewModelFactory(CortexProfileNavActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @Override
  public void injectMembers(CortexProfileNavActivity instance) {
    // Each provider is read at injection time, so constructing this injector builds nothing.
    // Fields are set in the order analytics, preferences, then factory.
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
    injectMPreferences(instance, mPreferencesProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
