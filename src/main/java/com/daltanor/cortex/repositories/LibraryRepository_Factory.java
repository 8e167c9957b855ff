/*
 * Creates LibraryRepository instances for Dagger's Factory contract from seven providers. These
 * mix app-level types with the platform UsageStatsManager, the package-app database model, the
 * published layout source and two card and badge managers. The constructor and create merely store
 * the providers. Each get() resolves all seven in field order and passes them to newInstance,
 * which calls the repository constructor. Argument order has to match across get, create and
 * newInstance and the repository constructor.
 */
package com.daltanor.cortex.repositories;

import android.app.usage.UsageStatsManager;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.data.CortexPreferences;
import com.daltanor.cortex.db.PackageAppModel;
import com.daltanor.cortex.managers.OOBECardManager;
import com.daltanor.cortex.managers.badge.GameListBadgeManager;
import com.daltanor.cortex.sources.PublishedLayoutSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LibraryRepository_Factory implements Factory<LibraryRepository> {
  private final Provider<CortexApplication> cortexApplicationProvider;

  /**
   * The Android UsageStatsManager arrives through the dependency graph like every other parameter.
   * This factory never obtains it from the system on its own.
   */
  private final Provider<UsageStatsManager> usageStatsManagerProvider;

  private final Provider<CortexPreferences> cortexPrefProvider;

  private final Provider<PackageAppModel> packageAppModelProvider;

  private final Provider<PublishedLayoutSource> publishedLayoutSourceProvider;

  private final Provider<OOBECardManager> oobeCardManagerProvider;

  private final Provider<GameListBadgeManager> gameListBadgeManagerProvider;

  public LibraryRepository_Factory(Provider<CortexApplication> cortexApplicationProvider,
      Provider<UsageStatsManager> usageStatsManagerProvider,
      Provider<CortexPreferences> cortexPrefProvider, Provider<PackageAppModel> packageAppModelProvider,
      Provider<PublishedLayoutSource> publishedLayoutSourceProvider,
      Provider<OOBECardManager> oobeCardManagerProvider,
      Provider<GameListBadgeManager> gameListBadgeManagerProvider) {
    // Stores the providers without resolving them, so building the factory creates none of the
    // seven dependencies.
    this.cortexApplicationProvider = cortexApplicationProvider;
    this.usageStatsManagerProvider = usageStatsManagerProvider;
    this.cortexPrefProvider = cortexPrefProvider;
    this.packageAppModelProvider = packageAppModelProvider;
    this.publishedLayoutSourceProvider = publishedLayoutSourceProvider;
    this.oobeCardManagerProvider = oobeCardManagerProvider;
    this.gameListBadgeManagerProvider = gameListBadgeManagerProvider;
  }

  /**
   * Every call resolves all seven providers and constructs a fresh LibraryRepository. Whether the
   * dependencies are shared between calls is decided by each provider's binding, not here. If a
   * provider throws, the remaining providers are skipped and no repository is returned.
   */
  @Override
  public LibraryRepository get() {
    return newInstance(cortexApplicationProvider.get(), usageStatsManagerProvider.get(), cortexPrefProvider.get(), packageAppModelProvider.get(), publishedLayoutSourceProvider.get(), oobeCardManagerProvider.get(), gameListBadgeManagerProvider.get());
  }

  /**
   * Static wiring entry point, equivalent to calling the constructor with the same seven providers
   * in the same order.
   */
  public static LibraryRepository_Factory create(
      Provider<CortexApplication> cortexApplicationProvider,
      Provider<UsageStatsManager> usageStatsManagerProvider,
      Provider<CortexPreferences> cortexPrefProvider, Provider<PackageAppModel> packageAppModelProvider,
      Provider<PublishedLayoutSource> publishedLayoutSourceProvider,
      Provider<OOBECardManager> oobeCardManagerProvider,
      Provider<GameListBadgeManager> gameListBadgeManagerProvider) {
    return new LibraryRepository_Factory(cortexApplicationProvider, usageStatsManagerProvider, cortexPrefProvider, packageAppModelProvider, publishedLayoutSourceProvider, oobeCardManagerProvider, gameListBadgeManagerProvider);
  }

  /**
   * Builds a repository directly from resolved values. Both get() and any caller holding concrete
   * dependencies go through this single constructor call, and no validation is added on the way.
   */
  public static LibraryRepository newInstance(CortexApplication cortexApplication,
      UsageStatsManager usageStatsManager, CortexPreferences cortexPref,
      PackageAppModel packageAppModel, PublishedLayoutSource publishedLayoutSource,
      OOBECardManager oobeCardManager, GameListBadgeManager gameListBadgeManager) {
    return new LibraryRepository(cortexApplication, usageStatsManager, cortexPref, packageAppModel, publishedLayoutSource, oobeCardManager, gameListBadgeManager);
  }
}
