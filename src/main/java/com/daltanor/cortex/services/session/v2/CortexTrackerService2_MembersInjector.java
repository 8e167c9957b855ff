/*
 * Sets seven dependencies on a CortexTrackerService2 after the service exists. injectMembers()
 * pulls one value from each stored provider and passes it to the matching static injectX() method,
 * which writes the service field of the same name. The static methods are public, so a single
 * field can be set without the others.
 */
package com.daltanor.cortex.services.session.v2;

import com.google.gson.Gson;
import com.daltanor.cortex.analytics.AnalyticsManager;
import app.di.factory.UserPreferences;
import app.data.PendingInstallRepository;
import ads.ErrorMessageMapper;
import ads.SeldaRelManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills seven fields on a CortexTrackerService2 that Android has already created. The system builds
 * services with a no-argument constructor, so dependencies cannot come in through the constructor.
 */
public final class CortexTrackerService2_MembersInjector implements MembersInjector<CortexTrackerService2> {
  /**
   * Provider names follow the service fields they fill rather than the provided types, so
   * rewardRepositoryProvider supplies a SeldaRelManager and errorMessageManagerProvider an
   * ErrorMessageMapper.
   */
  private final Provider<GamingSessionManager> gamingSessionManagerProvider;

  private final Provider<SeldaRelManager> rewardRepositoryProvider;

  private final Provider<ErrorMessageMapper> errorMessageManagerProvider;

  private final Provider<UserPreferences> cortexPrefProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<PendingInstallRepository> pendingInstallModelProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * Only stores the providers; no dependency is created until injectMembers() runs.
   */
  public CortexTrackerService2_MembersInjector(
      Provider<GamingSessionManager> gamingSessionManagerProvider,
      Provider<SeldaRelManager> rewardRepositoryProvider,
      Provider<ErrorMessageMapper> errorMessageManagerProvider,
      Provider<UserPreferences> cortexPrefProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PendingInstallRepository> pendingInstallModelProvider, Provider<Gson> gsonProvider) {
    this.gamingSessionManagerProvider = gamingSessionManagerProvider;
    this.rewardRepositoryProvider = rewardRepositoryProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.cortexPrefProvider = cortexPrefProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.pendingInstallModelProvider = pendingInstallModelProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<CortexTrackerService2> create(
      Provider<GamingSessionManager> gamingSessionManagerProvider,
      Provider<SeldaRelManager> rewardRepositoryProvider,
      Provider<ErrorMessageMapper> errorMessageManagerProvider,
      Provider<UserPreferences> cortexPrefProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PendingInstallRepository> pendingInstallModelProvider, Provider<Gson> gsonProvider) {
    return new CortexTrackerService2_MembersInjector(gamingSessionManagerProvider, rewardRepositoryProvider, errorMessageManagerProvider, cortexPrefProvider, analyticsManagerProvider, pendingInstallModelProvider, gsonProvider);
  }

  /**
   * Fields are written in declaration order with one get() per provider per call; if a provider
   * throws, the fields before it stay set and those after it keep their previous values, leaving
   * the service partly filled.
   */
  @Override
  public void injectMembers(CortexTrackerService2 instance) {
    injectGamingSessionManager(instance, gamingSessionManagerProvider.get());
    injectRewardRepository(instance, rewardRepositoryProvider.get());
    injectErrorMessageManager(instance, errorMessageManagerProvider.get());
    injectCortexPref(instance, cortexPrefProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectPendingInstallModel(instance, pendingInstallModelProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  /**
   * Each injector is a plain field write with no null check, so passing null clears the field, and
   * the target field must be visible from this package.
   */
  public static void injectGamingSessionManager(CortexTrackerService2 instance,
      GamingSessionManager gamingSessionManager) {
    instance.gamingSessionManager = gamingSessionManager;
  }

  public static void injectRewardRepository(CortexTrackerService2 instance,
      SeldaRelManager rewardRepository) {
    instance.rewardRepository = rewardRepository;
  }

  public static void injectErrorMessageManager(CortexTrackerService2 instance,
      ErrorMessageMapper errorMessageManager) {
    instance.errorMessageManager = errorMessageManager;
  }

  public static void injectCortexPref(CortexTrackerService2 instance,
      UserPreferences cortexPref) {
    instance.cortexPref = cortexPref;
  }

  public static void injectAnalyticsManager(CortexTrackerService2 instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectPendingInstallModel(CortexTrackerService2 instance,
      PendingInstallRepository pendingInstallModel) {
    instance.pendingInstallModel = pendingInstallModel;
  }

  /**
   * The Gson instance is injected like the other dependencies, so the service works with whatever
   * configuration the provider returns.
   */
  public static void injectGson(CortexTrackerService2 instance, Gson gson) {
    instance.gson = gson;
  }
}
