/*
 * Dagger member injector for BalanceTransferOptionDialogFragment that holds two providers, one for
 * the view-model factory and one for the analytics manager. create wraps both in a new injector.
 * injectMembers calls get on each provider and writes the results into the fragment's fields,
 * factory first and then analytics. Each static helper sets one field and can be called without an
 * injector instance.
 */
package com.daltanor.cortex.ui.fullscreendialogs;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BalanceTransferOptionDialogFragment_MembersInjector implements MembersInjector<BalanceTransferOptionDialogFragment> {
    private final Provider<ViewModelFactory> viewModelFactoryProvider;

    private final Provider<AnalyticsManager> analyticsManagerProvider;

    public BalanceTransferOptionDialogFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
    }

    public static MembersInjector<BalanceTransferOptionDialogFragment> create(Provider<ViewModelFactory> viewModelFactoryProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
        MembersInjector injector = new BalanceTransferOptionDialogFragment_MembersInjector(viewModelFactoryProvider, analyticsManagerProvider);
        return injector;
    }

    /**
     * Direct field writes, so both fields must stay accessible from this package.
     */
    public static void injectAnalyticsManager(BalanceTransferOptionDialogFragment fragment, AnalyticsManager analyticsManager) {
        fragment.analyticsManager = analyticsManager;
    }

    public static void injectViewModelFactory(BalanceTransferOptionDialogFragment fragment, ViewModelFactory viewModelFactory) {
        fragment.viewModelFactory = viewModelFactory;
    }

    /**
     * Must complete before the fragment reads either accessor, since both throw while their field
     * is null; the fragment's onAttach requests injection before anything else. Each call takes
     * fresh values from the providers and overwrites any earlier ones.
     */
    public void injectMembers(BalanceTransferOptionDialogFragment fragment) {
        injectViewModelFactory(fragment, this.viewModelFactoryProvider.get());
        injectAnalyticsManager(fragment, this.analyticsManagerProvider.get());
    }
}
