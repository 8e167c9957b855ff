/*
 * Dagger factory that builds an AppInstallingTutorialViewModel from two providers: the package app
 * repository and UserPreferences.
 */
package com.daltanor.cortex.ui.tutorials.install;

import com.daltanor.cortex.repositories.PackageAppRepository;
import app.di.factory.UserPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppInstallingTutorialViewModel_Factory implements Factory<AppInstallingTutorialViewModel> {
  private final Provider<PackageAppRepository> packageAppRepositoryProvider;

  private final Provider<UserPreferences> cortexPrefProvider;

  public AppInstallingTutorialViewModel_Factory(Provider<PackageAppRepository> packageAppRepositoryProvider, Provider<UserPreferences> cortexPrefProvider) {
    this.packageAppRepositoryProvider = packageAppRepositoryProvider;
    this.cortexPrefProvider = cortexPrefProvider;
  }

  @Override
  public AppInstallingTutorialViewModel get() {
    // Both providers are asked on every get(), and each call constructs a new view model; the
    // arguments go in constructor order, repository first.
    return newInstance(packageAppRepositoryProvider.get(), cortexPrefProvider.get());
  }

  /**
   * The providers must be passed in the same order as the constructor takes them: repository, then
   * preferences.
   */
  public static AppInstallingTutorialViewModel_Factory create(Provider<PackageAppRepository> packageAppRepositoryProvider, Provider<UserPreferences> cortexPrefProvider) {
    return new AppInstallingTutorialViewModel_Factory(packageAppRepositoryProvider, cortexPrefProvider);
  }

  /**
   * Builds the view model straight from instances the caller already holds, skipping both
   * providers.
   */
  public static AppInstallingTutorialViewModel newInstance(PackageAppRepository packageAppRepository, UserPreferences cortexPref) {
    return new AppInstallingTutorialViewModel(packageAppRepository, cortexPref);
  }
}
