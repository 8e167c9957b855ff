/*
 * Turns two providers into AnalyzerWelcomeViewModel instances for Dagger. The constructor stores
 * the analyzer-manager provider and the usage-access-manager provider. get pulls one of each and
 * passes them to newInstance, which runs the view model's constructor. create is the static way to
 * build the factory, and newInstance also serves callers that already hold both managers.
 */
package com.daltanor.cortex.ui.dna.analyzer;

import com.daltanor.cortex.managers.AnalyzerManager;
import com.daltanor.cortex.managers.UsageAccessManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for AnalyzerWelcomeViewModel. Each get() asks both providers again and builds a
 * new view model.
 */
public final class AnalyzerWelcomeViewModel_Factory implements Factory<AnalyzerWelcomeViewModel> {
  private final Provider<AnalyzerManager> analyzerManagerProvider;

  private final Provider<UsageAccessManager> usageAccessManagerProvider;

  public AnalyzerWelcomeViewModel_Factory(Provider<AnalyzerManager> analyzerManagerProvider,
      Provider<UsageAccessManager> usageAccessManagerProvider) {
    this.analyzerManagerProvider = analyzerManagerProvider;
    this.usageAccessManagerProvider = usageAccessManagerProvider;
  }

  @Override
  public AnalyzerWelcomeViewModel get() {
    // The argument order must match the view model constructor: analyzer manager first, usage
    // access manager second.
    return newInstance(analyzerManagerProvider.get(), usageAccessManagerProvider.get());
  }

  public static AnalyzerWelcomeViewModel_Factory create(
      Provider<AnalyzerManager> analyzerManagerProvider,
      Provider<UsageAccessManager> usageAccessManagerProvider) {
    return new AnalyzerWelcomeViewModel_Factory(analyzerManagerProvider, usageAccessManagerProvider);
  }

  public static AnalyzerWelcomeViewModel newInstance(AnalyzerManager analyzerManager,
      UsageAccessManager usageAccessManager) {
    return new AnalyzerWelcomeViewModel(analyzerManager, usageAccessManager);
  }
}
