/*
 * Fills the three injectable fields of a CategoryDetailFragment from Dagger providers. The
 * constructor or create keeps one provider per dependency. injectMembers then calls get on each
 * provider and hands the value to the matching static inject method, which writes the fragment
 * field directly. The static setters also let other injection code set a single field without
 * building this object.
 */
package com.daltanor.cortex.ui.dna.analyzer;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;
import com.daltanor.cortex.widget.WrapGridLayoutManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CategoryDetailFragment_MembersInjector implements MembersInjector<CategoryDetailFragment> {
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<ViewModelFactory> viewModelFactoryProvider;
    private final Provider<WrapGridLayoutManager> wrapGridLayoutManagerProvider;

    /**
     * The parameters come in the order view-model factory, analytics, grid layout manager, which
     * differs from the field order. create passes them in this same order, so any caller must
     * match it.
     */
    public CategoryDetailFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<WrapGridLayoutManager> wrapGridLayoutManagerProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.wrapGridLayoutManagerProvider = wrapGridLayoutManagerProvider;
    }

    public static MembersInjector<CategoryDetailFragment> create(Provider<ViewModelFactory> viewModelFactoryProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<WrapGridLayoutManager> wrapGridLayoutManagerProvider) {
        return new CategoryDetailFragment_MembersInjector(viewModelFactoryProvider, analyticsManagerProvider, wrapGridLayoutManagerProvider);
    }

    public static void injectAnalyticsManager(CategoryDetailFragment categoryDetailFragment, AnalyticsManager analyticsManager) {
        categoryDetailFragment.analyticsManager = analyticsManager;
    }

    public static void injectViewModelFactory(CategoryDetailFragment categoryDetailFragment, ViewModelFactory viewModelFactory) {
        categoryDetailFragment.viewModelFactory = viewModelFactory;
    }

    public static void injectWrapGridLayoutManager(CategoryDetailFragment categoryDetailFragment, WrapGridLayoutManager wrapGridLayoutManager) {
        categoryDetailFragment.wrapGridLayoutManager = wrapGridLayoutManager;
    }

    /**
     * Fetches a value from each provider on every call, in the order view-model factory, analytics
     * manager, layout manager. Whether repeated calls share instances depends on each provider's
     * scope.
     */
    public void injectMembers(CategoryDetailFragment categoryDetailFragment) {
        injectViewModelFactory(categoryDetailFragment, this.viewModelFactoryProvider.get());
        injectAnalyticsManager(categoryDetailFragment, this.analyticsManagerProvider.get());
        injectWrapGridLayoutManager(categoryDetailFragment, this.wrapGridLayoutManagerProvider.get());
    }
}
