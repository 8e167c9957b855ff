/*
 * Supplies StorageService instances, which depend on five collaborators: an Android Context, an
 * environment object, a Gson instance, UserPreferences and a RemoteCacheConfigRepository. Each
 * comes from its own provider field, numbered in constructor order. get resolves all five and
 * passes them to newInstance, which forwards them by position to the StorageService constructor.
 * The static helpers let code create the factory or the service without going through an injection
 * graph.
 */
package app.config3;

import android.content.Context;

import app.config.ContentfulEnvironment;

import app.data.RemoteCacheConfigRepository;

import app.di.factory.UserPreferences;

import com.google.gson.Gson;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class StorageFactory implements Factory<StorageService> {
  private final Provider<Context> provider;

  private final Provider<ContentfulEnvironment> provider2;

  private final Provider<Gson> provider3;

  private final Provider<UserPreferences> provider4;

  private final Provider<RemoteCacheConfigRepository> provider5;

  public StorageFactory(Provider<Context> provider, Provider<ContentfulEnvironment> provider2,
      Provider<Gson> provider3, Provider<UserPreferences> provider4,
      Provider<RemoteCacheConfigRepository> provider5) {
    this.provider = provider;
    this.provider2 = provider2;
    this.provider3 = provider3;
    this.provider4 = provider4;
    this.provider5 = provider5;
  }

  public static StorageFactory create(Provider<Context> provider,
      Provider<ContentfulEnvironment> provider2, Provider<Gson> provider3,
      Provider<UserPreferences> provider4, Provider<RemoteCacheConfigRepository> provider5) {
    return new StorageFactory(provider, provider2, provider3, provider4, provider5);
  }

  public static StorageService newInstance(Context context,
      ContentfulEnvironment contentfulEnvironment, Gson gson, UserPreferences userPreferences,
      RemoteCacheConfigRepository remoteCacheConfigRepository) {
    return new StorageService(context, contentfulEnvironment, gson, userPreferences, remoteCacheConfigRepository);
  }

  @Override
  public StorageService get() {
    // All five providers are resolved left to right on every call, and a new StorageService is
    // returned each time, so any sharing depends on what the providers themselves return.
    return newInstance(provider.get(), provider2.get(), provider3.get(), provider4.get(), provider5.get());
  }
}
