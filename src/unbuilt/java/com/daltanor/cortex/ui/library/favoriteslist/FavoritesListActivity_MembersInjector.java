package com.daltanor.cortex.ui.library.favoriteslist;

import androidx.lifecycle.ViewModelProvider;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.widget.WrapGridLayoutManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the three injected fields of FavoritesListActivity. Those fields must stay non-private
 * because the static inject methods assign them directly.
 */
public final class FavoritesListActivity_MembersInjector implements MembersInjector<FavoritesListActivity> {
    private final Provider<AnalyticsManager> mAnalyticsManagerProvider;
    private final Provider<WrapGridLayoutManager> mLayoutManagerProvider;
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    /**
     * Parameters come as layout manager, analytics, view-model factory, which differs from the
     * field declaration order. create() uses the same order.
     */
    public FavoritesListActivity_MembersInjector(Provider<WrapGridLayoutManager> provider, Provider<AnalyticsManager> provider2, Provider<ViewModelProvider.Factory> provider3) {
        this.mLayoutManagerProvider = provider;
        this.mAnalyticsManagerProvider = provider2;
        this.viewModelFactoryProvider = provider3;
    }

    public static MembersInjector<FavoritesListActivity> create(Provider<WrapGridLayoutManager> provider, Provider<AnalyticsManager> provider2, Provider<ViewModelProvider.Factory> provider3) {
        return new FavoritesListActivity_MembersInjector(provider, provider2, provider3);
    }

    @Override
    public void injectMembers(FavoritesListActivity favoritesListActivity) {
        // Each injection resolves its provider anew, so the binding's scope decides whether
        // instances are shared between activities.
        injectMLayoutManager(favoritesListActivity, this.mLayoutManagerProvider.get());
        injectMAnalyticsManager(favoritesListActivity, this.mAnalyticsManagerProvider.get());
        injectViewModelFactory(favoritesListActivity, this.viewModelFactoryProvider.get());
    }

    public static void injectMLayoutManager(FavoritesListActivity favoritesListActivity, WrapGridLayoutManager wrapGridLayoutManager) {
        favoritesListActivity.mLayoutManager = wrapGridLayoutManager;
    }

    public static void injectMAnalyticsManager(FavoritesListActivity favoritesListActivity, AnalyticsManager analyticsManager) {
        favoritesListActivity.mAnalyticsManager = analyticsManager;
    }

    public static void injectViewModelFactory(FavoritesListActivity favoritesListActivity, ViewModelProvider.Factory factory) {
        favoritesListActivity.viewModelFactory = factory;
    }
}
