/*
 * Dagger members injector that fills three package-visible fields of an AppListActivity: the
 * analytics manager, the grid layout manager and the view-model factory. injectMembers resolves
 * each provider once per call and assigns each value through the matching static inject method, in
 * that order. The static methods can also set a single field directly.
 */
package com.daltanor.cortex.ui.library.applist;

import androidx.lifecycle.ViewModelProvider;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.widget.WrapGridLayoutManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppListActivity_MembersInjector implements MembersInjector<AppListActivity> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<WrapGridLayoutManager> gridLayoutManagerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Keeps the providers unresolved. Each injectMembers call resolves them again.
   */
  public AppListActivity_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<WrapGridLayoutManager> gridLayoutManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.gridLayoutManagerProvider = gridLayoutManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AppListActivity> create(Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<WrapGridLayoutManager> gridLayoutManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new AppListActivity_MembersInjector(analyticsManagerProvider, gridLayoutManagerProvider, viewModelFactoryProvider);
  }

  /**
   * Must run before the activity reads any of these three fields.
   */
  @Override
  public void injectMembers(AppListActivity instance) {
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectGridLayoutManager(instance, gridLayoutManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectAnalyticsManager(AppListActivity instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectGridLayoutManager(AppListActivity instance,
      WrapGridLayoutManager gridLayoutManager) {
    instance.gridLayoutManager = gridLayoutManager;
  }

  public static void injectViewModelFactory(AppListActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
