/*
 * Supplies RemoteConfigRepository objects to a Dagger graph, each built from the
 * RemoteConfigSource its single provider returns.
 */
package achievement;

import com.daltanor.cortex.sources.RemoteConfigSource;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ProfileFactory implements Factory<RemoteConfigRepository> {
  private final Provider<RemoteConfigSource> storageProvider;

  public ProfileFactory(Provider<RemoteConfigSource> storageProvider) {
    this.storageProvider = storageProvider;
  }

  public static ProfileFactory create(Provider<RemoteConfigSource> storageProvider) {
    return new ProfileFactory(storageProvider);
  }

  public static RemoteConfigRepository newInstance(RemoteConfigSource profileRepoDataSource) {
    return new RemoteConfigRepository(profileRepoDataSource);
  }

  @Override public RemoteConfigRepository get() {
    // The provider is read on each call, so get() never reuses an earlier repository.
    return newInstance(storageProvider.get());
  }
}
