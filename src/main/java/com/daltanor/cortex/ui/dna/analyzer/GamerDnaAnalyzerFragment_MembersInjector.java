/*
 * Sets a GamerDnaAnalyzerFragment's analytics manager and view-model factory fields from two
 * Dagger providers. The constructor or create keeps the providers. injectMembers asks each
 * provider for a value and assigns it through the static inject methods, which can also be called
 * alone to set one field.
 */
package com.daltanor.cortex.ui.dna.analyzer;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.di.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GamerDnaAnalyzerFragment_MembersInjector implements MembersInjector<GamerDnaAnalyzerFragment> {
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<ViewModelFactory> viewModelFactoryProvider;

    /**
     * Takes the analytics provider first, unlike the category detail injector, which starts with
     * the view-model factory.
     */
    public GamerDnaAnalyzerFragment_MembersInjector(Provider<AnalyticsManager> analyticsManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<GamerDnaAnalyzerFragment> create(Provider<AnalyticsManager> analyticsManagerProvider, Provider<ViewModelFactory> viewModelFactoryProvider) {
        return new GamerDnaAnalyzerFragment_MembersInjector(analyticsManagerProvider, viewModelFactoryProvider);
    }

    public static void injectAnalyticsManager(GamerDnaAnalyzerFragment gamerDnaAnalyzerFragment, AnalyticsManager analyticsManager) {
        gamerDnaAnalyzerFragment.analyticsManager = analyticsManager;
    }

    public static void injectViewModelFactory(GamerDnaAnalyzerFragment gamerDnaAnalyzerFragment, ViewModelFactory viewModelFactory) {
        gamerDnaAnalyzerFragment.viewModelFactory = viewModelFactory;
    }

    /**
     * Reads both providers on every call, the analytics manager first and then the view-model
     * factory.
     */
    public void injectMembers(GamerDnaAnalyzerFragment gamerDnaAnalyzerFragment) {
        injectAnalyticsManager(gamerDnaAnalyzerFragment, this.analyticsManagerProvider.get());
        injectViewModelFactory(gamerDnaAnalyzerFragment, this.viewModelFactoryProvider.get());
    }
}
