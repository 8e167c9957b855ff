package achievement;

import app.config3.ExternalApiRepository;
import app.di.factory.UserPreferences;

import inject.Provider2;

import di.Factory;

/**
 * Produces a new ImageMetaLoader on each get(). Both providers are resolved only at call time, and
 * no instance is cached.
 */
public final class SyncFactory implements Factory<ImageMetaLoader> {
  private final Provider2<UserPreferences> accountProvider;

  private final Provider2<ExternalApiRepository> storageProvider;

  public SyncFactory(Provider2<UserPreferences> accountProvider,
      Provider2<ExternalApiRepository> storageProvider) {
    this.accountProvider = accountProvider;
    this.storageProvider = storageProvider;
  }

  public static SyncFactory create(Provider2<UserPreferences> accountProvider,
      Provider2<ExternalApiRepository> storageProvider) {
    return new SyncFactory(accountProvider, storageProvider);
  }

  public static ImageMetaLoader newInstance(UserPreferences accountService,
      ExternalApiRepository storageDataSource) {
    return new ImageMetaLoader(accountService, storageDataSource);
  }

  @Override public ImageMetaLoader get() {
    // User preferences come first, then the external API repository, matching newInstance.
    return newInstance(accountProvider.get(), storageProvider.get());
  }
}
