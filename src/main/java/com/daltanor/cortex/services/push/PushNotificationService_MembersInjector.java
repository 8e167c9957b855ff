/*
 * Injects a PushMessageRepository into an already created PushNotificationService: injectMembers()
 * takes one value from the provider and passes it to injectRepository(), which assigns the
 * service's repository field directly.
 */
package com.daltanor.cortex.services.push;

import com.daltanor.cortex.repositories.PushMessageRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PushNotificationService_MembersInjector implements MembersInjector<PushNotificationService> {
  private final Provider<PushMessageRepository> repositoryProvider;

  public PushNotificationService_MembersInjector(
      Provider<PushMessageRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<PushNotificationService> create(
      Provider<PushMessageRepository> repositoryProvider) {
    return new PushNotificationService_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(PushNotificationService instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(PushNotificationService instance,
      PushMessageRepository repository) {
    // Direct assignment needs the field to be non-private and reachable from this package; each
    // call overwrites any earlier value.
    instance.repository = repository;
  }
}
