/*
 * Fills three fields of a GamerDnaDailyLootFragment that has already been constructed: analytics
 * manager, view model factory and error message manager. Each value comes from its own Provider.
 * The fields are assigned directly rather than through setters, so they have to stay accessible
 * from this package.
 */
package com.daltanor.cortex.ui.dna.dailyloot;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;
import com.daltanor.cortex.managers.ErrorMessageManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GamerDnaDailyLootFragment_MembersInjector implements MembersInjector<GamerDnaDailyLootFragment> {
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<ErrorMessageManager> errorMessageManagerProvider;
    private final Provider<ViewModelFactory> viewModelFactoryProvider;

    /**
     * Constructor order is analytics, view model factory, error messages; create uses the same
     * order, which differs from the field declaration order.
     */
    public GamerDnaDailyLootFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider2, Provider<ViewModelFactory> viewModelFactoryProvider2, Provider<ErrorMessageManager> errorMessageManagerProvider2) {
        this.analyticsManagerProvider = analyticsManagerProvider2;
        this.viewModelFactoryProvider = viewModelFactoryProvider2;
        this.errorMessageManagerProvider = errorMessageManagerProvider2;
    }

    public static MembersInjector<GamerDnaDailyLootFragment> create(Provider<AnalyticsManager> analyticsManagerProvider2, Provider<ViewModelFactory> viewModelFactoryProvider2, Provider<ErrorMessageManager> errorMessageManagerProvider2) {
        return new GamerDnaDailyLootFragment_MembersInjector(analyticsManagerProvider2, viewModelFactoryProvider2, errorMessageManagerProvider2);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(GamerDnaDailyLootFragment gamerDnaDailyLootFragment) {
        // Each provider is queried exactly once per injection, in the order analytics, view model
        // factory, error messages.
        injectAnalyticsManager(gamerDnaDailyLootFragment, this.analyticsManagerProvider.get());
        injectViewModelFactory(gamerDnaDailyLootFragment, this.viewModelFactoryProvider.get());
        injectErrorMessageManager(gamerDnaDailyLootFragment, this.errorMessageManagerProvider.get());
    }

    /**
     * Each static helper sets one field from a value the caller already holds, with no provider
     * involved, so a single dependency can be set on its own.
     */
    public static void injectAnalyticsManager(GamerDnaDailyLootFragment gamerDnaDailyLootFragment, AnalyticsManager analyticsManager) {
        gamerDnaDailyLootFragment.analyticsManager = analyticsManager;
    }

    public static void injectViewModelFactory(GamerDnaDailyLootFragment gamerDnaDailyLootFragment, ViewModelFactory viewModelFactory) {
        gamerDnaDailyLootFragment.viewModelFactory = viewModelFactory;
    }

    public static void injectErrorMessageManager(GamerDnaDailyLootFragment gamerDnaDailyLootFragment, ErrorMessageManager errorMessageManager) {
        gamerDnaDailyLootFragment.errorMessageManager = errorMessageManager;
    }
}
