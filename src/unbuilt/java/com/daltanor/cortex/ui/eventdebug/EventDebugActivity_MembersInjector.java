package com.daltanor.cortex.ui.eventdebug;

import androidx.lifecycle.ViewModelProvider;

import com.daltanor.cortex.widget.WrapLinearLayoutManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes straight into the activity's mAdapter, mLayoutManager and viewModelFactory fields, so
 * those must remain reachable from this package.
 */
public final class EventDebugActivity_MembersInjector implements MembersInjector<EventDebugActivity> {
  private final Provider<EventDebugAdapter> mAdapterProvider;
  private final Provider<WrapLinearLayoutManager> mLayoutManagerProvider;
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public EventDebugActivity_MembersInjector(Provider<EventDebugAdapter> mAdapterProvider,
      Provider<WrapLinearLayoutManager> mLayoutManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.mAdapterProvider = mAdapterProvider;
    this.mLayoutManagerProvider = mLayoutManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<EventDebugActivity> create(
      Provider<EventDebugAdapter> mAdapterProvider,
      Provider<WrapLinearLayoutManager> mLayoutManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new EventDebugActivity_MembersInjector(mAdapterProvider, mLayoutManagerProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(EventDebugActivity instance) {
    // Assignment order is adapter, layout manager, then factory. Each provider is queried once per
    // call, so whether two activities share an adapter depends only on the provider.
    injectMAdapter(instance, mAdapterProvider.get());
    injectMLayoutManager(instance, mLayoutManagerProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectMAdapter(EventDebugActivity instance, EventDebugAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }

  public static void injectMLayoutManager(EventDebugActivity instance,
      WrapLinearLayoutManager mLayoutManager) {
    instance.mLayoutManager = mLayoutManager;
  }

  public static void injectViewModelFactory(EventDebugActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
