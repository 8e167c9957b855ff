package com.daltanor.cortex.ui.oobe;

import achievement.ContentfulNarratives;
import ads.CortexUserManager;
import ads.ErrorMessageMapper;
import app.di.factory.UserPreferences;
import com.daltanor.cortex.analytics.AnalyticsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OOBEViewModel_Factory implements Factory<OOBEViewModel> {
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<UserPreferences> cortexPrefProvider;

  private final Provider<ContentfulNarratives> oobeNarrativeRepositoryProvider;

  private final Provider<ErrorMessageMapper> errorMessageManagerProvider;

  private final Provider<CortexUserManager> cortexUserManagerProvider;

  public OOBEViewModel_Factory(Provider<AnalyticsManager> analyticsManagerProvider, Provider<UserPreferences> cortexPrefProvider, Provider<ContentfulNarratives> oobeNarrativeRepositoryProvider, Provider<ErrorMessageMapper> errorMessageManagerProvider, Provider<CortexUserManager> cortexUserManagerProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.cortexPrefProvider = cortexPrefProvider;
    this.oobeNarrativeRepositoryProvider = oobeNarrativeRepositoryProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.cortexUserManagerProvider = cortexUserManagerProvider;
  }

  @Override
  public OOBEViewModel get() {
    return newInstance(analyticsManagerProvider.get(), cortexPrefProvider.get(), oobeNarrativeRepositoryProvider.get(), errorMessageManagerProvider.get(), cortexUserManagerProvider.get());
  }

  public static OOBEViewModel_Factory create(Provider<AnalyticsManager> analyticsManagerProvider, Provider<UserPreferences> cortexPrefProvider, Provider<ContentfulNarratives> oobeNarrativeRepositoryProvider, Provider<ErrorMessageMapper> errorMessageManagerProvider, Provider<CortexUserManager> cortexUserManagerProvider) {
    return new OOBEViewModel_Factory(analyticsManagerProvider, cortexPrefProvider, oobeNarrativeRepositoryProvider, errorMessageManagerProvider, cortexUserManagerProvider);
  }

  public static OOBEViewModel newInstance(AnalyticsManager analyticsManager, UserPreferences cortexPref, ContentfulNarratives oobeNarrativeRepository, ErrorMessageMapper errorMessageManager, CortexUserManager cortexUserManager) {
    return new OOBEViewModel(analyticsManager, cortexPref, oobeNarrativeRepository, errorMessageManager, cortexUserManager);
  }
}
