/*
 * Supplies ImageMetaLoader objects to a Dagger graph from a UserPreferences provider and an
 * ExternalApiRepository provider, passed in that order to the constructor.
 */
package achievement;

import app.config3.ExternalApiRepository;
import app.di.factory.UserPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SyncFactory implements Factory<ImageMetaLoader> {
  private final Provider<UserPreferences> accountProvider;

  private final Provider<ExternalApiRepository> storageProvider;

  public SyncFactory(Provider<UserPreferences> accountProvider,
      Provider<ExternalApiRepository> storageProvider) {
    this.accountProvider = accountProvider;
    this.storageProvider = storageProvider;
  }

  public static SyncFactory create(Provider<UserPreferences> accountProvider,
      Provider<ExternalApiRepository> storageProvider) {
    return new SyncFactory(accountProvider, storageProvider);
  }

  public static ImageMetaLoader newInstance(UserPreferences accountService,
      ExternalApiRepository storageDataSource) {
    return new ImageMetaLoader(accountService, storageDataSource);
  }

  @Override public ImageMetaLoader get() {
    // Both providers are queried per call; accountProvider supplies the first argument and
    // storageProvider the second, and a fresh loader is built each time.
    return newInstance(accountProvider.get(), storageProvider.get());
  }
}
