package com.daltanor.cortex.ui.library.favoriteslist;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the two injected fields of FavoritesListActivity. Those fields must stay non-private
 * because the static inject methods assign them directly. The activity sets up its own layout
 * manager.
 */
public final class FavoritesListActivity_MembersInjector implements MembersInjector<FavoritesListActivity> {
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<ViewModelFactory> viewModelFactoryProvider;

    /**
     * Parameters come as analytics, view-model factory, which differs from the field declaration
     * order. create() uses the same order.
     */
    public FavoritesListActivity_MembersInjector(Provider<AnalyticsManager> provider2, Provider<ViewModelFactory> provider3) {
        this.analyticsManagerProvider = provider2;
        this.viewModelFactoryProvider = provider3;
    }

    public static MembersInjector<FavoritesListActivity> create(Provider<AnalyticsManager> provider2, Provider<ViewModelFactory> provider3) {
        return new FavoritesListActivity_MembersInjector(provider2, provider3);
    }

    @Override
    public void injectMembers(FavoritesListActivity favoritesListActivity) {
        // Each injection resolves its provider anew, so the binding's scope decides whether
        // instances are shared between activities.
        injectAnalyticsManager(favoritesListActivity, this.analyticsManagerProvider.get());
        injectViewModelFactory(favoritesListActivity, this.viewModelFactoryProvider.get());
    }

    public static void injectAnalyticsManager(FavoritesListActivity favoritesListActivity, AnalyticsManager analyticsManager) {
        favoritesListActivity.analyticsManager = analyticsManager;
    }

    public static void injectViewModelFactory(FavoritesListActivity favoritesListActivity, ViewModelFactory factory) {
        favoritesListActivity.viewModelFactory = factory;
    }
}
