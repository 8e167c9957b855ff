package com.daltanor.cortex.analytics;

import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.managers.AnalyzerManager;
import com.daltanor.cortex.overlay.FPSIndicator;
import com.daltanor.cortex.repositories.PackageAppRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns five fields on an already-created CortexBgWorker. Those fields must stay non-private for
 * these direct assignments to compile.
 */
public final class CortexBgWorker_MembersInjector implements MembersInjector<CortexBgWorker> {
  private final Provider<PackageAppRepository> packageAppRepositoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AnalyzerManager> analyzerManagerProvider;

  private final Provider<FPSIndicator> fpsIndicatorProvider;

  private final Provider<CortexPreferences> cortexPreferencesProvider;

  public CortexBgWorker_MembersInjector(Provider<PackageAppRepository> packageAppRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AnalyzerManager> analyzerManagerProvider, Provider<FPSIndicator> fpsIndicatorProvider,
      Provider<CortexPreferences> cortexPreferencesProvider) {
    this.packageAppRepositoryProvider = packageAppRepositoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.analyzerManagerProvider = analyzerManagerProvider;
    this.fpsIndicatorProvider = fpsIndicatorProvider;
    this.cortexPreferencesProvider = cortexPreferencesProvider;
  }

  /**
   * Returns the injector typed as b<CortexBgWorker>; argument order must match the constructor.
   */
  public static MembersInjector<CortexBgWorker> create(
      Provider<PackageAppRepository> packageAppRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AnalyzerManager> analyzerManagerProvider, Provider<FPSIndicator> fpsIndicatorProvider,
      Provider<CortexPreferences> cortexPreferencesProvider) {
    return new CortexBgWorker_MembersInjector(packageAppRepositoryProvider, analyticsManagerProvider, analyzerManagerProvider, fpsIndicatorProvider, cortexPreferencesProvider);
  }

  @Override
  public void injectMembers(CortexBgWorker instance) {
    // Each provider is queried once per call, in this fixed order. An exception from one leaves
    // the later fields unset.
    injectPackageAppRepository(instance, packageAppRepositoryProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectAnalyzerManager(instance, analyzerManagerProvider.get());
    injectFpsIndicator(instance, fpsIndicatorProvider.get());
    injectCortexPreferences(instance, cortexPreferencesProvider.get());
  }

  /**
   * Each static setter assigns one field directly, with no provider involved.
   */
  public static void injectPackageAppRepository(CortexBgWorker instance,
      PackageAppRepository packageAppRepository) {
    instance.packageAppRepository = packageAppRepository;
  }

  public static void injectAnalyticsManager(CortexBgWorker instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectAnalyzerManager(CortexBgWorker instance,
      AnalyzerManager analyzerManager) {
    instance.analyzerManager = analyzerManager;
  }

  public static void injectFpsIndicator(CortexBgWorker instance, FPSIndicator fpsIndicator) {
    instance.fpsIndicator = fpsIndicator;
  }

  public static void injectCortexPreferences(CortexBgWorker instance,
      CortexPreferences cortexPreferences) {
    instance.cortexPreferences = cortexPreferences;
  }
}
