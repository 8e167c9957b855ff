/*
 * Fills the three injected fields of a GalleryListActivity: the ViewModel factory, the grid layout
 * manager and the analytics manager. The injector holds one provider per field. injectMembers asks
 * each provider for a value and hands it to the matching static setter, which assigns the activity
 * field directly. The static setters can also be called on their own to set a single field.
 */
package com.daltanor.cortex.ui.library.posterlist;

import androidx.lifecycle.ViewModelProvider;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.widget.WrapGridLayoutManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GalleryListActivity_MembersInjector implements MembersInjector<GalleryListActivity> {
  // Each provider is queried once per injectMembers call, so whether the activity gets a shared or
  // a fresh instance depends on the provider.
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<WrapGridLayoutManager> mLayoutManagerProvider;

  private final Provider<AnalyticsManager> mAnalyticsManagerProvider;

  public GalleryListActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<WrapGridLayoutManager> mLayoutManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.mLayoutManagerProvider = mLayoutManagerProvider;
    this.mAnalyticsManagerProvider = mAnalyticsManagerProvider;
  }

  // Builds an injector from the three providers; nothing is queried until injectMembers runs.
  public static MembersInjector<GalleryListActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<WrapGridLayoutManager> mLayoutManagerProvider,
      Provider<AnalyticsManager> mAnalyticsManagerProvider) {
    return new GalleryListActivity_MembersInjector(viewModelFactoryProvider, mLayoutManagerProvider, mAnalyticsManagerProvider);
  }

  @Override
  public void injectMembers(GalleryListActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectMLayoutManager(instance, mLayoutManagerProvider.get());
    injectMAnalyticsManager(instance, mAnalyticsManagerProvider.get());
  }

  public static void injectViewModelFactory(GalleryListActivity instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectMLayoutManager(GalleryListActivity instance,
      WrapGridLayoutManager mLayoutManager) {
    instance.mLayoutManager = mLayoutManager;
  }

  public static void injectMAnalyticsManager(GalleryListActivity instance,
      AnalyticsManager mAnalyticsManager) {
    instance.mAnalyticsManager = mAnalyticsManager;
  }
}
