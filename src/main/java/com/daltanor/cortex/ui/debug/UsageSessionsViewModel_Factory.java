/*
 * Builds UsageSessionsViewModel instances for Dagger. get asks the UsageSessionManager provider
 * for a manager and hands it to newInstance, which calls the constructor. create wraps a provider
 * in a new factory, and newInstance can be used alone with a manager already in hand.
 */
package com.daltanor.cortex.ui.debug;

import ads.UsageSessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UsageSessionsViewModel_Factory implements Factory<UsageSessionsViewModel> {
  private final Provider<UsageSessionManager> usageSessionManagerProvider;

  public UsageSessionsViewModel_Factory(Provider<UsageSessionManager> usageSessionManagerProvider) {
    this.usageSessionManagerProvider = usageSessionManagerProvider;
  }

  @Override
  public UsageSessionsViewModel get() {
    // Each call asks the provider again and returns a new view model.
    return newInstance(usageSessionManagerProvider.get());
  }

  public static UsageSessionsViewModel_Factory create(Provider<UsageSessionManager> usageSessionManagerProvider) {
    return new UsageSessionsViewModel_Factory(usageSessionManagerProvider);
  }

  public static UsageSessionsViewModel newInstance(UsageSessionManager usageSessionManager) {
    return new UsageSessionsViewModel(usageSessionManager);
  }
}
