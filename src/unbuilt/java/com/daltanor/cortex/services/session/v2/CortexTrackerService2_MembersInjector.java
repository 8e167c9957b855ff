package com.daltanor.cortex.services.session.v2;

import com.google.gson.Gson;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.db.PendingInstallModel;
import com.daltanor.cortex.managers.ErrorMessageManager;
import com.daltanor.cortex.managers.SeldaRelManager;
import com.daltanor.cortex.managers.UsageAccessManager;
import com.daltanor.cortex.repositories.PackageAppRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills nine fields on a CortexTrackerService2 that Android has already created. The system builds
 * services with a no-argument constructor, so dependencies cannot come in through the constructor.
 */
public final class CortexTrackerService2_MembersInjector implements MembersInjector<CortexTrackerService2> {
  private final Provider<GamingSessionManager> gamingSessionManagerProvider;

  private final Provider<SeldaRelManager> seldaRelManagerProvider;

  private final Provider<UsageAccessManager> usageAccessManagerProvider;

  private final Provider<ErrorMessageManager> errorMessageManagerProvider;

  private final Provider<CortexPreferences> mCortexPrefProvider;

  private final Provider<PackageAppRepository> packageAppRepositoryProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<PendingInstallModel> pendingInstallModelProvider;

  private final Provider<Gson> gsonProvider;

  /**
   * The providers are kept unresolved until injectMembers runs.
   */
  public CortexTrackerService2_MembersInjector(
      Provider<GamingSessionManager> gamingSessionManagerProvider,
      Provider<SeldaRelManager> seldaRelManagerProvider,
      Provider<UsageAccessManager> usageAccessManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<CortexPreferences> mCortexPrefProvider,
      Provider<PackageAppRepository> packageAppRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PendingInstallModel> pendingInstallModelProvider, Provider<Gson> gsonProvider) {
    this.gamingSessionManagerProvider = gamingSessionManagerProvider;
    this.seldaRelManagerProvider = seldaRelManagerProvider;
    this.usageAccessManagerProvider = usageAccessManagerProvider;
    this.errorMessageManagerProvider = errorMessageManagerProvider;
    this.mCortexPrefProvider = mCortexPrefProvider;
    this.packageAppRepositoryProvider = packageAppRepositoryProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.pendingInstallModelProvider = pendingInstallModelProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<CortexTrackerService2> create(
      Provider<GamingSessionManager> gamingSessionManagerProvider,
      Provider<SeldaRelManager> seldaRelManagerProvider,
      Provider<UsageAccessManager> usageAccessManagerProvider,
      Provider<ErrorMessageManager> errorMessageManagerProvider,
      Provider<CortexPreferences> mCortexPrefProvider,
      Provider<PackageAppRepository> packageAppRepositoryProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PendingInstallModel> pendingInstallModelProvider, Provider<Gson> gsonProvider) {
    return new CortexTrackerService2_MembersInjector(gamingSessionManagerProvider, seldaRelManagerProvider, usageAccessManagerProvider, errorMessageManagerProvider, mCortexPrefProvider, packageAppRepositoryProvider, analyticsManagerProvider, pendingInstallModelProvider, gsonProvider);
  }

  /**
   * Fields are assigned one at a time in this fixed order. Each provider is resolved just before
   * its own field. If a provider throws partway through, the earlier fields are already set and
   * the later ones stay unset.
   */
  @Override
  public void injectMembers(CortexTrackerService2 instance) {
    injectGamingSessionManager(instance, gamingSessionManagerProvider.get());
    injectSeldaRelManager(instance, seldaRelManagerProvider.get());
    injectUsageAccessManager(instance, usageAccessManagerProvider.get());
    injectErrorMessageManager(instance, errorMessageManagerProvider.get());
    // The method name keeps the field's m prefix. Renaming the field means renaming this method
    // and this call too.
    injectMCortexPref(instance, mCortexPrefProvider.get());
    injectPackageAppRepository(instance, packageAppRepositoryProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectPendingInstallModel(instance, pendingInstallModelProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  /**
   * Each static setter assigns exactly the value it is given, null included, with no check. This
   * lets a caller that already holds a dependency set one field without a provider.
   */
  public static void injectGamingSessionManager(CortexTrackerService2 instance,
      GamingSessionManager gamingSessionManager) {
    instance.gamingSessionManager = gamingSessionManager;
  }

  public static void injectSeldaRelManager(CortexTrackerService2 instance,
      SeldaRelManager seldaRelManager) {
    instance.seldaRelManager = seldaRelManager;
  }

  public static void injectUsageAccessManager(CortexTrackerService2 instance,
      UsageAccessManager usageAccessManager) {
    instance.usageAccessManager = usageAccessManager;
  }

  public static void injectErrorMessageManager(CortexTrackerService2 instance,
      ErrorMessageManager errorMessageManager) {
    instance.errorMessageManager = errorMessageManager;
  }

  public static void injectMCortexPref(CortexTrackerService2 instance,
      CortexPreferences mCortexPref) {
    instance.mCortexPref = mCortexPref;
  }

  public static void injectPackageAppRepository(CortexTrackerService2 instance,
      PackageAppRepository packageAppRepository) {
    instance.packageAppRepository = packageAppRepository;
  }

  public static void injectAnalyticsManager(CortexTrackerService2 instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectPendingInstallModel(CortexTrackerService2 instance,
      PendingInstallModel pendingInstallModel) {
    instance.pendingInstallModel = pendingInstallModel;
  }

  public static void injectGson(CortexTrackerService2 instance, Gson gson) {
    instance.gson = gson;
  }
}
