/*
 * Fills the one injected field of a PackageEventReceiver. The object graph builds this injector
 * from a repository provider; each injectMembers call asks that provider for a value and hands it,
 * with the receiver, to the static helper, which writes the receiver's packageAppRepository field.
 */
package com.daltanor.cortex.broadcastreceiver;

import com.daltanor.cortex.repositories.PackageAppRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the receiver's injected repository field.
 */
public final class PackageEventReceiver_MembersInjector implements MembersInjector<PackageEventReceiver> {
  private final Provider<PackageAppRepository> packageAppRepositoryProvider;

  public PackageEventReceiver_MembersInjector(
      Provider<PackageAppRepository> packageAppRepositoryProvider) {
    this.packageAppRepositoryProvider = packageAppRepositoryProvider;
  }

  public static MembersInjector<PackageEventReceiver> create(
      Provider<PackageAppRepository> packageAppRepositoryProvider) {
    return new PackageEventReceiver_MembersInjector(packageAppRepositoryProvider);
  }

  /**
   * The field is written directly, so it must stay visible to this package.
   */
  public static void injectPackageAppRepository(PackageEventReceiver instance,
      PackageAppRepository packageAppRepository) {
    instance.packageAppRepository = packageAppRepository;
  }

  @Override
  public void injectMembers(PackageEventReceiver instance) {
    // The provider is read at injection time, not when the injector is built.
    injectPackageAppRepository(instance, packageAppRepositoryProvider.get());
  }
}
