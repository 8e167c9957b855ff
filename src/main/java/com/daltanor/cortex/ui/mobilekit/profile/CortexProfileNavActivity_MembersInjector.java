/*
 * Reads three providers that were captured at construction and copies one value from each into the
 * activity's fields. The order is fixed: analytics first, then profileRouter, then
 * viewModelFactory. The static create method builds the same injector as the constructor does. The
 * static inject methods write one field each, so a value can be set without going through a
 * provider.
 */
package com.daltanor.cortex.ui.mobilekit.profile;

import com.daltanor.cortex.di.ViewModelFactory;

import com.daltanor.cortex.analytics.AnalyticsManager;
import app.di.factory.UserPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the analytics, preferences and ViewModelFactory fields on an activity that already
 * exists.
 */
public final class CortexProfileNavActivity_MembersInjector implements MembersInjector<CortexProfileNavActivity> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  /**
   * Supplies the value for the activity's profileRouter field, and that value is typed
   * UserPreferences, so the field on the activity must accept that type.
   */
  private final Provider<UserPreferences> profileRouterProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public CortexProfileNavActivity_MembersInjector(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UserPreferences> profileRouterProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.profileRouterProvider = profileRouterProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<CortexProfileNavActivity> create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<UserPreferences> profileRouterProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new CortexProfileNavActivity_MembersInjector(analyticsManagerProvider, profileRouterProvider, viewModelFactoryProvider);
  }

  public static void injectAnalyticsManager(CortexProfileNavActivity instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectProfileRouter(CortexProfileNavActivity instance,
      UserPreferences profileRouter) {
    instance.profileRouter = profileRouter;
  }

  /**
   * Direct field write; the activity's field must not be private, and a null argument is stored as
   * is.
   */
  public static void injectViewModelFactory(CortexProfileNavActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  @Override
  public void injectMembers(CortexProfileNavActivity instance) {
    // Each call pulls fresh values from all three providers; if one throws, the fields already set
    // stay set and the later ones are left untouched.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectProfileRouter(instance, profileRouterProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
