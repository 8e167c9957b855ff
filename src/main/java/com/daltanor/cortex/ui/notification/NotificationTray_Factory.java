/*
 * Creates NotificationTray objects from three Dagger providers: the application, the push message
 * repository and the remote source. get() asks each provider for a value and hands them to
 * newInstance, so each call returns a newly constructed tray. newInstance can be used directly
 * with dependencies that are already resolved.
 */
package com.daltanor.cortex.ui.notification;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.repositories.PushMessageRepository;
import com.daltanor.cortex.sources.RemoteSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationTray_Factory implements Factory<NotificationTray> {
  private final Provider<CortexApplication> appProvider;

  private final Provider<PushMessageRepository> pushMessageRepositoryProvider;

  private final Provider<RemoteSource> remoteSourceProvider;

  public NotificationTray_Factory(Provider<CortexApplication> appProvider,
      Provider<PushMessageRepository> pushMessageRepositoryProvider,
      Provider<RemoteSource> remoteSourceProvider) {
    this.appProvider = appProvider;
    this.pushMessageRepositoryProvider = pushMessageRepositoryProvider;
    this.remoteSourceProvider = remoteSourceProvider;
  }

  @Override
  public NotificationTray get() {
    // Providers are queried in the order app, repository, remote source; if any of them throws, no
    // tray is created.
    return newInstance(appProvider.get(), pushMessageRepositoryProvider.get(), remoteSourceProvider.get());
  }

  public static NotificationTray_Factory create(Provider<CortexApplication> appProvider,
      Provider<PushMessageRepository> pushMessageRepositoryProvider,
      Provider<RemoteSource> remoteSourceProvider) {
    return new NotificationTray_Factory(appProvider, pushMessageRepositoryProvider, remoteSourceProvider);
  }

  /**
   * Argument order must match the NotificationTray constructor; values are passed unchanged, nulls
   * included.
   */
  public static NotificationTray newInstance(CortexApplication app,
      PushMessageRepository pushMessageRepository, RemoteSource remoteSource) {
    return new NotificationTray(app, pushMessageRepository, remoteSource);
  }
}
