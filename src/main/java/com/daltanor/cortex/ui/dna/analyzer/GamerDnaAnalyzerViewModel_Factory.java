/*
 * Builds GamerDnaAnalyzerViewModel instances for Dagger from nine providers. They cover app and
 * package data, analytics, the analyzer and its badge, events, preferences, onboarding cards and
 * error messages. create and the constructor only store the providers. get resolves all nine in
 * constructor order and passes them to newInstance, which calls the view-model constructor.
 * newInstance is static, so a view model can also be built directly from values already in hand.
 */
package com.daltanor.cortex.ui.dna.analyzer;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.db.EventModel;
import com.daltanor.cortex.managers.AnalyzerManager;
import com.daltanor.cortex.managers.AppManager;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.managers.OOBECardManager;
import com.daltanor.cortex.managers.badge.AnalyzerBadgeManager;
import com.daltanor.cortex.repositories.PackageAppRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GamerDnaAnalyzerViewModel_Factory implements Factory<GamerDnaAnalyzerViewModel> {
    /**
     * The fields are listed alphabetically. Their order has no effect on injection, which follows
     * the constructor's parameter order below.
     */
    private final Provider<AnalyticsManager> analyticsManagerProvider;
    private final Provider<AnalyzerBadgeManager> analyzerBadgeManagerProvider;
    private final Provider<AnalyzerManager> analyzerManagerProvider;
    private final Provider<AppManager> appManagerProvider;
    private final Provider<CortexPreferences> cortexPrefProvider;
    private final Provider<ErrorMessageManager> errorMessageManagerProvider;
    private final Provider<EventModel> eventModelProvider;
    private final Provider<OOBECardManager> oobeCardManagerProvider;
    private final Provider<PackageAppRepository> packageAppRepositoryProvider;

    /**
     * The parameter order is fixed: create, newInstance and get all pass app manager, analytics,
     * analyzer manager, package repository, event model, preferences, onboarding cards, error
     * messages, analyzer badge manager. Adding or reordering a dependency means changing the
     * constructor, create, newInstance and get together.
     */
    public GamerDnaAnalyzerViewModel_Factory(Provider<AppManager> appManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<AnalyzerManager> analyzerManagerProvider, Provider<PackageAppRepository> packageAppRepositoryProvider, Provider<EventModel> eventModelProvider, Provider<CortexPreferences> cortexPrefProvider, Provider<OOBECardManager> oobeCardManagerProvider, Provider<ErrorMessageManager> errorMessageManagerProvider, Provider<AnalyzerBadgeManager> analyzerBadgeManagerProvider) {
        this.appManagerProvider = appManagerProvider;
        this.analyticsManagerProvider = analyticsManagerProvider;
        this.analyzerManagerProvider = analyzerManagerProvider;
        this.packageAppRepositoryProvider = packageAppRepositoryProvider;
        this.eventModelProvider = eventModelProvider;
        this.cortexPrefProvider = cortexPrefProvider;
        this.oobeCardManagerProvider = oobeCardManagerProvider;
        this.errorMessageManagerProvider = errorMessageManagerProvider;
        this.analyzerBadgeManagerProvider = analyzerBadgeManagerProvider;
    }

    public static GamerDnaAnalyzerViewModel_Factory create(Provider<AppManager> appManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<AnalyzerManager> analyzerManagerProvider, Provider<PackageAppRepository> packageAppRepositoryProvider, Provider<EventModel> eventModelProvider, Provider<CortexPreferences> cortexPrefProvider, Provider<OOBECardManager> oobeCardManagerProvider, Provider<ErrorMessageManager> errorMessageManagerProvider, Provider<AnalyzerBadgeManager> analyzerBadgeManagerProvider) {
        return new GamerDnaAnalyzerViewModel_Factory(appManagerProvider, analyticsManagerProvider, analyzerManagerProvider, packageAppRepositoryProvider, eventModelProvider, cortexPrefProvider, oobeCardManagerProvider, errorMessageManagerProvider, analyzerBadgeManagerProvider);
    }

    /**
     * Keeps the new instance in a local and returns it with nothing else done to it, so the result
     * is exactly what the constructor produced.
     */
    public static GamerDnaAnalyzerViewModel newInstance(AppManager appManager, AnalyticsManager analyticsManager, AnalyzerManager analyzerManager, PackageAppRepository packageAppRepository, EventModel eventModel, CortexPreferences cortexPreferences, OOBECardManager oobeCardManager, ErrorMessageManager errorMessageManager, AnalyzerBadgeManager analyzerBadgeManager) {
        GamerDnaAnalyzerViewModel gamerDnaAnalyzerViewModel = new GamerDnaAnalyzerViewModel(appManager, analyticsManager, analyzerManager, packageAppRepository, eventModel, cortexPreferences, oobeCardManager, errorMessageManager, analyzerBadgeManager);
        return gamerDnaAnalyzerViewModel;
    }

    /**
     * Every call creates a separate view model. Any sharing across calls comes from the providers'
     * scopes, not from this factory.
     */
    @Override
    public GamerDnaAnalyzerViewModel get() {
        return newInstance(this.appManagerProvider.get(), this.analyticsManagerProvider.get(), this.analyzerManagerProvider.get(), this.packageAppRepositoryProvider.get(), this.eventModelProvider.get(), this.cortexPrefProvider.get(), this.oobeCardManagerProvider.get(), this.errorMessageManagerProvider.get(), this.analyzerBadgeManagerProvider.get());
    }
}
