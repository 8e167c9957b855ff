/*
 * Builds OOBEViewModel instances for Dagger. The five providers are kept from construction, and
 * each get() asks every provider for a value and passes the values to newInstance, which calls the
 * OOBEViewModel constructor. create is a static shorthand for the constructor. newInstance can be
 * called directly when all five dependencies are already at hand.
 */
package com.daltanor.cortex.ui.oobe;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.repositories.OOBENarrativeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OOBEViewModel_Factory implements Factory<OOBEViewModel> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<CortexPreferences> cortexPrefProvider;

  private final Provider<OOBENarrativeRepository> oobeNarrativeRepositoryProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  private final Provider<CortexUserManager> cortexUserManagerProvider;

  public OOBEViewModel_Factory(Provider<AnalyticsManager> analyticsManagerProvider, Provider<CortexPreferences> cortexPrefProvider, Provider<OOBENarrativeRepository> oobeNarrativeRepositoryProvider, Provider<ErrorMessageManager> errorMessageManagerProvider, Provider<CortexUserManager> cortexUserManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.cortexPrefProvider = cortexPrefProvider;
    this.oobeNarrativeRepositoryProvider = oobeNarrativeRepositoryProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.cortexUserManagerProvider = cortexUserManagerProvider;
  }

  @Override
  public OOBEViewModel get() {
    // A new OOBEViewModel is built on every call. The providers are read in argument order,
    // analytics first and user manager last, so a provider that throws stops the build before the
    // later ones are asked.
    return newInstance(analyticsManagerProvider.get(), cortexPrefProvider.get(), oobeNarrativeRepositoryProvider.get(), errorMessageManagerProvider.get(), cortexUserManagerProvider.get());
  }

  public static OOBEViewModel_Factory create(Provider<AnalyticsManager> analyticsManagerProvider, Provider<CortexPreferences> cortexPrefProvider, Provider<OOBENarrativeRepository> oobeNarrativeRepositoryProvider, Provider<ErrorMessageManager> errorMessageManagerProvider, Provider<CortexUserManager> cortexUserManagerProvider) {
    return new OOBEViewModel_Factory(analyticsManagerProvider, cortexPrefProvider, oobeNarrativeRepositoryProvider, errorMessageManagerProvider, cortexUserManagerProvider);
  }

  /**
   * Passes the arguments straight through in the same order, so this parameter list must match the
   * OOBEViewModel constructor that get() relies on.
   */
  public static OOBEViewModel newInstance(AnalyticsManager analyticsManager, CortexPreferences cortexPref, OOBENarrativeRepository oobeNarrativeRepository, ErrorMessageManager errorMessageManager, CortexUserManager cortexUserManager) {
    return new OOBEViewModel(analyticsManager, cortexPref, oobeNarrativeRepository, errorMessageManager, cortexUserManager);
  }
}
