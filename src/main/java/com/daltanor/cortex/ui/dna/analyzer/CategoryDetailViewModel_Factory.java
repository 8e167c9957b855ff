/*
 * Builds CategoryDetailViewModel instances for Dagger from four providers: an analyzer manager, a
 * published layout source, an event model and a usage access manager. create wraps the providers.
 * get pulls one value from each and passes them to newInstance, the only place here that calls the
 * view-model constructor.
 */
package com.daltanor.cortex.ui.dna.analyzer;

import com.daltanor.cortex.db.EventModel;
import com.daltanor.cortex.managers.AnalyzerManager;
import com.daltanor.cortex.managers.UsageAccessManager;
import com.daltanor.cortex.sources.PublishedLayoutSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoryDetailViewModel_Factory implements Factory<CategoryDetailViewModel> {
    private final Provider<AnalyzerManager> analyzerManagerProvider;
    private final Provider<EventModel> eventModelProvider;
    private final Provider<PublishedLayoutSource> publishedLayoutSourceProvider;
    private final Provider<UsageAccessManager> usageAccessManagerProvider;

    /**
     * The fields are declared alphabetically. The constructor, create and newInstance all take the
     * dependencies in the view-model constructor's order: analyzer manager, layout source, event
     * model, usage access manager.
     */
    public CategoryDetailViewModel_Factory(Provider<AnalyzerManager> analyzerManagerProvider, Provider<PublishedLayoutSource> publishedLayoutSourceProvider, Provider<EventModel> eventModelProvider, Provider<UsageAccessManager> usageAccessManagerProvider) {
        this.analyzerManagerProvider = analyzerManagerProvider;
        this.publishedLayoutSourceProvider = publishedLayoutSourceProvider;
        this.eventModelProvider = eventModelProvider;
        this.usageAccessManagerProvider = usageAccessManagerProvider;
    }

    public static CategoryDetailViewModel_Factory create(Provider<AnalyzerManager> analyzerManagerProvider, Provider<PublishedLayoutSource> publishedLayoutSourceProvider, Provider<EventModel> eventModelProvider, Provider<UsageAccessManager> usageAccessManagerProvider) {
        return new CategoryDetailViewModel_Factory(analyzerManagerProvider, publishedLayoutSourceProvider, eventModelProvider, usageAccessManagerProvider);
    }

    public static CategoryDetailViewModel newInstance(AnalyzerManager analyzerManager, PublishedLayoutSource publishedLayoutSource, EventModel eventModel, UsageAccessManager usageAccessManager) {
        return new CategoryDetailViewModel(analyzerManager, publishedLayoutSource, eventModel, usageAccessManager);
    }

    /**
     * Each call builds a new view model and resolves all four providers again.
     */
    @Override
    public CategoryDetailViewModel get() {
        return newInstance(this.analyzerManagerProvider.get(), this.publishedLayoutSourceProvider.get(), this.eventModelProvider.get(), this.usageAccessManagerProvider.get());
    }
}
