/*
 * Dagger factory that builds an FPSIndicator from providers of the application, preferences and
 * analytics manager. get asks each provider for a value on every call and constructs a new
 * indicator. That constructor queues Takt setup and seeds the showFps subject. create wraps the
 * providers, and newInstance builds directly from ready values.
 */
package com.daltanor.cortex.overlay;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.data.CortexPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FPSIndicator_Factory implements Factory<FPSIndicator> {
  private final Provider<CortexApplication> cortexApplicationProvider;

  private final Provider<CortexPreferences> cortexPrefProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public FPSIndicator_Factory(Provider<CortexApplication> cortexApplicationProvider,
      Provider<CortexPreferences> cortexPrefProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
    this.cortexApplicationProvider = cortexApplicationProvider;
    this.cortexPrefProvider = cortexPrefProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public FPSIndicator get() {
    // Providers are read in constructor order: application, preferences, then analytics manager.
    return newInstance(cortexApplicationProvider.get(), cortexPrefProvider.get(), analyticsManagerProvider.get());
  }

  public static FPSIndicator_Factory create(Provider<CortexApplication> cortexApplicationProvider,
      Provider<CortexPreferences> cortexPrefProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
    return new FPSIndicator_Factory(cortexApplicationProvider, cortexPrefProvider, analyticsManagerProvider);
  }

  public static FPSIndicator newInstance(CortexApplication cortexApplication,
      CortexPreferences cortexPref, AnalyticsManager analyticsManager) {
    return new FPSIndicator(cortexApplication, cortexPref, analyticsManager);
  }
}
