package achievement;

import com.daltanor.cortex.sources.RemoteConfigSource;

import inject.Provider2;

import di.Factory;

/**
 * Produces a new RemoteConfigRepository on each get() from the RemoteConfigSource the provider
 * returns then.
 */
public final class ProfileFactory implements Factory<RemoteConfigRepository> {
  private final Provider2<RemoteConfigSource> storageProvider;

  public ProfileFactory(Provider2<RemoteConfigSource> storageProvider) {
    this.storageProvider = storageProvider;
  }

  public static ProfileFactory create(Provider2<RemoteConfigSource> storageProvider) {
    return new ProfileFactory(storageProvider);
  }

  public static RemoteConfigRepository newInstance(RemoteConfigSource profileRepoDataSource) {
    return new RemoteConfigRepository(profileRepoDataSource);
  }

  @Override public RemoteConfigRepository get() {
    return newInstance(storageProvider.get());
  }
}
