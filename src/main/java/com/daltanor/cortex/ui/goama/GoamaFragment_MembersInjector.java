/*
 * Fills six fields of an existing GoamaFragment, using one Provider per field. injectMembers
 * resolves the providers in a fixed order (view model factory, error message manager, user
 * manager, preferences, Gson, analytics) and passes each value to a matching static inject method
 * that writes the field directly. The static methods can also be called one at a time by code that
 * already holds a value.
 */
package com.daltanor.cortex.ui.goama;

import com.google.gson.Gson;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.di.ViewModelFactory;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.ErrorMessageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GoamaFragment_MembersInjector implements MembersInjector<GoamaFragment> {
  /**
   * Providers are kept unresolved; a value is fetched only during injectMembers, once per field
   * per call.
   */
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  private final Provider<CortexUserManager> cortexUserManagerProvider;

  private final Provider<CortexPreferences> cortexPrefProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  /**
   * Only stores the six providers; none of them is called while the injector is being built.
   */
  public GoamaFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<CortexUserManager> cortexUserManagerProvider,
      Provider<CortexPreferences> cortexPrefProvider, Provider<Gson> gsonProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.cortexUserManagerProvider = cortexUserManagerProvider;
    this.cortexPrefProvider = cortexPrefProvider;
    this.gsonProvider = gsonProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<GoamaFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<CortexUserManager> cortexUserManagerProvider,
      Provider<CortexPreferences> cortexPrefProvider, Provider<Gson> gsonProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new GoamaFragment_MembersInjector(viewModelFactoryProvider, errorMessageManagerProvider, cortexUserManagerProvider, cortexPrefProvider, gsonProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(GoamaFragment instance) {
    // If a provider throws, the fields assigned on earlier lines stay set and the later ones keep
    // their old values, so a failed injection can leave the fragment partly filled.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectErrorMessageManager(instance, errorMessageManagerProvider.get());
    injectCortexUserManager(instance, cortexUserManagerProvider.get());
    injectCortexPref(instance, cortexPrefProvider.get());
    injectGson(instance, gsonProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectViewModelFactory(GoamaFragment instance,
      ViewModelFactory viewModelFactory) {
    // Each inject method writes its field with no null check, so a null from a provider is stored
    // as is; the fields must be non-private for this class to assign them.
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectErrorMessageManager(GoamaFragment instance,
      ErrorMessageManager errorMessageManager) {
    instance.errorMessageManager = errorMessageManager;
  }

  public static void injectCortexUserManager(GoamaFragment instance,
      CortexUserManager cortexUserManager) {
    instance.cortexUserManager = cortexUserManager;
  }

  public static void injectCortexPref(GoamaFragment instance, CortexPreferences cortexPref) {
    instance.cortexPref = cortexPref;
  }

  public static void injectGson(GoamaFragment instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectAnalyticsManager(GoamaFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
