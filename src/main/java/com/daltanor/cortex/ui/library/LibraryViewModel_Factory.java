/*
 * Dagger factory that builds LibraryViewModel from nine dependencies. Each call to get() asks
 * every provider for a value and passes the values to newInstance, which calls the
 * LibraryViewModel constructor. Whether a provider returns a shared object or a new one depends on
 * its binding, not on this class. create is a static way to build the factory from providers.
 * newInstance builds the view model directly from values that are already resolved.
 */
package com.daltanor.cortex.ui.library;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.db.EventModel;
import com.daltanor.cortex.managers.AppManager;
import com.daltanor.cortex.managers.badge.GameListBadgeManager;
import com.daltanor.cortex.managers.badge.VFXBadgeManager;
import com.daltanor.cortex.repositories.GameStatsRepository;
import com.daltanor.cortex.repositories.LibraryRepository;
import com.daltanor.cortex.repositories.PackageAppRepository;
import com.daltanor.cortex.repositories.SocialSharingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for LibraryViewModel. The nine providers are kept in the same order the
 * constructor takes them.
 */
public final class LibraryViewModel_Factory implements Factory<LibraryViewModel> {
  /**
   * Providers are held unresolved, so each get() resolves them again instead of resolving them
   * once at construction.
   */
  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<GameListBadgeManager> gameListBadgeManagerProvider;

  private final Provider<LibraryRepository> libraryRepositoryProvider;

  private final Provider<VFXBadgeManager> vfxBadgeManagerProvider;

  private final Provider<GameStatsRepository> gameStatsRepositoryProvider;

  private final Provider<SocialSharingRepository> socialSharingRepositoryProvider;

  private final Provider<PackageAppRepository> packageAppRepositoryProvider;

  private final Provider<EventModel> eventModelProvider;

  /**
   * Stores the providers without calling them. No dependency is resolved until get() runs.
   */
  public LibraryViewModel_Factory(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppManager> appManagerProvider,
      Provider<GameListBadgeManager> gameListBadgeManagerProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<VFXBadgeManager> vfxBadgeManagerProvider,
      Provider<GameStatsRepository> gameStatsRepositoryProvider,
      Provider<SocialSharingRepository> socialSharingRepositoryProvider,
      Provider<PackageAppRepository> packageAppRepositoryProvider,
      Provider<EventModel> eventModelProvider) {
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.appManagerProvider = appManagerProvider;
    this.gameListBadgeManagerProvider = gameListBadgeManagerProvider;
    this.libraryRepositoryProvider = libraryRepositoryProvider;
    this.vfxBadgeManagerProvider = vfxBadgeManagerProvider;
    this.gameStatsRepositoryProvider = gameStatsRepositoryProvider;
    this.socialSharingRepositoryProvider = socialSharingRepositoryProvider;
    this.packageAppRepositoryProvider = packageAppRepositoryProvider;
    this.eventModelProvider = eventModelProvider;
  }

  /**
   * Resolves each of the nine providers once per call, in constructor parameter order, and hands
   * the values to newInstance. A provider that throws stops the construction.
   */
  @Override
  public LibraryViewModel get() {
    return newInstance(analyticsManagerProvider.get(), appManagerProvider.get(), gameListBadgeManagerProvider.get(), libraryRepositoryProvider.get(), vfxBadgeManagerProvider.get(), gameStatsRepositoryProvider.get(), socialSharingRepositoryProvider.get(), packageAppRepositoryProvider.get(), eventModelProvider.get());
  }

  /**
   * Static counterpart of the constructor. It takes the providers in the same order.
   */
  public static LibraryViewModel_Factory create(
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<AppManager> appManagerProvider,
      Provider<GameListBadgeManager> gameListBadgeManagerProvider,
      Provider<LibraryRepository> libraryRepositoryProvider,
      Provider<VFXBadgeManager> vfxBadgeManagerProvider,
      Provider<GameStatsRepository> gameStatsRepositoryProvider,
      Provider<SocialSharingRepository> socialSharingRepositoryProvider,
      Provider<PackageAppRepository> packageAppRepositoryProvider,
      Provider<EventModel> eventModelProvider) {
    return new LibraryViewModel_Factory(analyticsManagerProvider, appManagerProvider, gameListBadgeManagerProvider, libraryRepositoryProvider, vfxBadgeManagerProvider, gameStatsRepositoryProvider, socialSharingRepositoryProvider, packageAppRepositoryProvider, eventModelProvider);
  }

  /**
   * Constructs the view model from resolved values without using any provider. The arguments must
   * keep the constructor's parameter order.
   */
  public static LibraryViewModel newInstance(AnalyticsManager analyticsManager,
      AppManager appManager, GameListBadgeManager gameListBadgeManager,
      LibraryRepository libraryRepository, VFXBadgeManager vfxBadgeManager,
      GameStatsRepository gameStatsRepository, SocialSharingRepository socialSharingRepository,
      PackageAppRepository packageAppRepository, EventModel eventModel) {
    return new LibraryViewModel(analyticsManager, appManager, gameListBadgeManager, libraryRepository, vfxBadgeManager, gameStatsRepository, socialSharingRepository, packageAppRepository, eventModel);
  }
}
