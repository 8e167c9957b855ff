/*
 * Assembles PushMessageRepository objects for a Dagger graph from seven providers. get() takes a
 * value from each and passes them in the same order through newInstance() to the
 * PushMessageRepository constructor. Nothing but the providers is held, so each call is
 * independent.
 */
package achievement;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.configuration.ServerEnvironment;
import com.daltanor.cortex.repositories.PushMessageRepository;

import ads.CortexUserManager;
import ads.NetworkMonitor;

import com.daltanor.cortex.sources.PushMessageSource;
import app.config3.PushRepository;
import app.di.factory.UserPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PushMessageRepositoryFactory implements Factory<PushMessageRepository> {
  private final Provider<CortexApplication> applicationProvider;

  private final Provider<UserPreferences> accountProvider;

  /**
   * Names and types part ways from here: environmentProvider yields ServerEnvironment,
   * clientProvider PushRepository, deviceProvider PushMessageSource, storageProvider
   * NetworkMonitor and settingsProvider the ads-package CortexUserManager.
   */
  private final Provider<ServerEnvironment> environmentProvider;

  private final Provider<PushRepository> clientProvider;

  private final Provider<PushMessageSource> deviceProvider;

  private final Provider<NetworkMonitor> storageProvider;

  private final Provider<CortexUserManager> settingsProvider;

  public PushMessageRepositoryFactory(Provider<CortexApplication> applicationProvider,
      Provider<UserPreferences> accountProvider,
      Provider<ServerEnvironment> environmentProvider,
      Provider<PushRepository> clientProvider,
      Provider<PushMessageSource> deviceProvider,
      Provider<NetworkMonitor> storageProvider,
      Provider<CortexUserManager> settingsProvider) {
    // Only stores providers; creating this factory calls none of them.
    this.applicationProvider = applicationProvider;
    this.accountProvider = accountProvider;
    this.environmentProvider = environmentProvider;
    this.clientProvider = clientProvider;
    this.deviceProvider = deviceProvider;
    this.storageProvider = storageProvider;
    this.settingsProvider = settingsProvider;
  }

  public static PushMessageRepositoryFactory create(
      Provider<CortexApplication> applicationProvider,
      Provider<UserPreferences> accountProvider,
      Provider<ServerEnvironment> environmentProvider,
      Provider<PushRepository> clientProvider,
      Provider<PushMessageSource> deviceProvider,
      Provider<NetworkMonitor> storageProvider,
      Provider<CortexUserManager> settingsProvider) {
    return new PushMessageRepositoryFactory(applicationProvider, accountProvider, environmentProvider, clientProvider, deviceProvider, storageProvider, settingsProvider);
  }

  /**
   * Parameter names follow yet another scheme, for example clock is the PushMessageSource and
   * msgRec the NetworkMonitor. All seven types are distinct, so a misordered call does not
   * compile.
   */
  public static PushMessageRepository newInstance(CortexApplication context,
      UserPreferences accountService, ServerEnvironment environment, PushRepository communication,
      PushMessageSource clock, NetworkMonitor msgRec, CortexUserManager storageManager) {
    return new PushMessageRepository(context, accountService, environment, communication, clock, msgRec, storageManager);
  }

  @Override public PushMessageRepository get() {
    // All seven providers are queried on each call, in declaration order, and a new repository is
    // built; an exception from any provider propagates and no repository is made.
    return newInstance(applicationProvider.get(), accountProvider.get(), environmentProvider.get(), clientProvider.get(), deviceProvider.get(), storageProvider.get(), settingsProvider.get());
  }
}
