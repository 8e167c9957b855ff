/*
 * Creates GamingSessionManager objects for Dagger from fourteen providers. The constructor and
 * create() only keep the providers. get() then resolves every provider once, left to right in
 * field order, and passes the results to newInstance(), the only code here that calls the
 * GamingSessionManager constructor. Each get() runs that constructor again, so every call yields a
 * distinct manager, while any sharing of its dependencies is decided by the providers alone.
 */
package com.daltanor.cortex.services.session.v2;

import android.app.usage.UsageStatsManager;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.db.EventModel;
import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.managers.SeldaRelManager;
import com.daltanor.cortex.managers.NetworkManager;
import com.daltanor.cortex.managers.RewardManager;
import com.daltanor.cortex.managers.UsageAccessManager;
import com.daltanor.cortex.repositories.PackageAppRepository;
import com.daltanor.cortex.repositories.RewardsRepository;
import com.daltanor.cortex.sources.DtLogSource;
import com.daltanor.cortex.sources.PublishedLayoutSource;
import com.daltanor.cortex.sources.UserSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GamingSessionManager_Factory implements Factory<GamingSessionManager> {
  /**
   * Providers are held instead of values so lookups happen at get() time; none is called while the
   * factory is being built.
   */
  private final Provider<CortexApplication> appProvider;

  private final Provider<SeldaRelManager> seldaRelManagerProvider;

  private final Provider<RewardManager> rewardManagerProvider;

  private final Provider<RewardsRepository> rewardsRepositoryProvider;

  private final Provider<UsageAccessManager> usageAccessManagerProvider;

  /**
   * UsageStatsManager is the Android system service for app usage statistics; it arrives through a
   * provider like the app's own types, so this factory never looks it up from a Context.
   */
  private final Provider<UsageStatsManager> usageStatsManagerProvider;

  private final Provider<CortexUserManager> cortexUserManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<UserSource> userSourceProvider;

  private final Provider<EventModel> eventModelProvider;

  private final Provider<PublishedLayoutSource> publishedLayoutSourceProvider;

  private final Provider<PackageAppRepository> packageAppRepositoryProvider;

  private final Provider<DtLogSource> dtLogSourceProvider;

  /**
   * Fourteen positional parameters of distinct types; create() passes them in this same order, and
   * a mismatch would not compile because no two share a type.
   */
  public GamingSessionManager_Factory(Provider<CortexApplication> appProvider,
      Provider<SeldaRelManager> seldaRelManagerProvider,
      Provider<RewardManager> rewardManagerProvider,
      Provider<RewardsRepository> rewardsRepositoryProvider,
      Provider<UsageAccessManager> usageAccessManagerProvider,
      Provider<UsageStatsManager> usageStatsManagerProvider,
      Provider<CortexUserManager> cortexUserManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<NetworkManager> networkManagerProvider, Provider<UserSource> userSourceProvider,
      Provider<EventModel> eventModelProvider,
      Provider<PublishedLayoutSource> publishedLayoutSourceProvider,
      Provider<PackageAppRepository> packageAppRepositoryProvider,
      Provider<DtLogSource> dtLogSourceProvider) {
    this.appProvider = appProvider;
    this.seldaRelManagerProvider = seldaRelManagerProvider;
    this.rewardManagerProvider = rewardManagerProvider;
    this.rewardsRepositoryProvider = rewardsRepositoryProvider;
    this.usageAccessManagerProvider = usageAccessManagerProvider;
    this.usageStatsManagerProvider = usageStatsManagerProvider;
    this.cortexUserManagerProvider = cortexUserManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.userSourceProvider = userSourceProvider;
    this.eventModelProvider = eventModelProvider;
    this.publishedLayoutSourceProvider = publishedLayoutSourceProvider;
    this.packageAppRepositoryProvider = packageAppRepositoryProvider;
    this.dtLogSourceProvider = dtLogSourceProvider;
  }

  /**
   * All fourteen dependencies are resolved before the constructor runs, so a provider that throws
   * stops construction and no partly built manager is returned.
   */
  @Override
  public GamingSessionManager get() {
    return newInstance(appProvider.get(), seldaRelManagerProvider.get(), rewardManagerProvider.get(), rewardsRepositoryProvider.get(), usageAccessManagerProvider.get(), usageStatsManagerProvider.get(), cortexUserManagerProvider.get(), analyticsManagerProvider.get(), networkManagerProvider.get(), userSourceProvider.get(), eventModelProvider.get(), publishedLayoutSourceProvider.get(), packageAppRepositoryProvider.get(), dtLogSourceProvider.get());
  }

  /**
   * Static counterpart of the constructor for building the factory; it adds no checks of its own.
   */
  public static GamingSessionManager_Factory create(Provider<CortexApplication> appProvider,
      Provider<SeldaRelManager> seldaRelManagerProvider,
      Provider<RewardManager> rewardManagerProvider,
      Provider<RewardsRepository> rewardsRepositoryProvider,
      Provider<UsageAccessManager> usageAccessManagerProvider,
      Provider<UsageStatsManager> usageStatsManagerProvider,
      Provider<CortexUserManager> cortexUserManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<NetworkManager> networkManagerProvider, Provider<UserSource> userSourceProvider,
      Provider<EventModel> eventModelProvider,
      Provider<PublishedLayoutSource> publishedLayoutSourceProvider,
      Provider<PackageAppRepository> packageAppRepositoryProvider,
      Provider<DtLogSource> dtLogSourceProvider) {
    return new GamingSessionManager_Factory(appProvider, seldaRelManagerProvider, rewardManagerProvider, rewardsRepositoryProvider, usageAccessManagerProvider, usageStatsManagerProvider, cortexUserManagerProvider, analyticsManagerProvider, networkManagerProvider, userSourceProvider, eventModelProvider, publishedLayoutSourceProvider, packageAppRepositoryProvider, dtLogSourceProvider);
  }

  /**
   * Builds a manager from values the caller already holds, bypassing the providers; its parameter
   * order mirrors the GamingSessionManager constructor, so a change to that constructor must be
   * repeated here, in get(), in create() and in the constructor above.
   */
  public static GamingSessionManager newInstance(CortexApplication app,
      SeldaRelManager seldaRelManager, RewardManager rewardManager,
      RewardsRepository rewardsRepository, UsageAccessManager usageAccessManager,
      UsageStatsManager usageStatsManager, CortexUserManager cortexUserManager,
      AnalyticsManager analyticsManager, NetworkManager networkManager, UserSource userSource,
      EventModel eventModel, PublishedLayoutSource publishedLayoutSource,
      PackageAppRepository packageAppRepository, DtLogSource dtLogSource) {
    // Nothing is cached: a fresh manager is returned every time, even for identical arguments.
    return new GamingSessionManager(app, seldaRelManager, rewardManager, rewardsRepository, usageAccessManager, usageStatsManager, cortexUserManager, analyticsManager, networkManager, userSource, eventModel, publishedLayoutSource, packageAppRepository, dtLogSource);
  }
}
