/*
 * Supplies the ApolloHttpCache by resolving a DiskLruHttpCacheStore from its provider and passing
 * it to NetworkModule.providesApolloHttpCache, with a null check on the result. get() repeats both
 * steps on each call and keeps no instance.
 */
package com.daltanor.cortex.di.modules;

import com.apollographql.apollo.cache.http.ApolloHttpCache;
import com.apollographql.apollo.cache.http.DiskLruHttpCacheStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvidesApolloHttpCacheFactory implements Factory<ApolloHttpCache> {
  private final NetworkModule module;

  private final Provider<DiskLruHttpCacheStore> cacheProvider;

  public NetworkModule_ProvidesApolloHttpCacheFactory(NetworkModule module,
      Provider<DiskLruHttpCacheStore> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  public static NetworkModule_ProvidesApolloHttpCacheFactory create(NetworkModule module,
      Provider<DiskLruHttpCacheStore> cacheProvider) {
    return new NetworkModule_ProvidesApolloHttpCacheFactory(module, cacheProvider);
  }

  /**
   * Can be called directly with a store in hand. A null return from the module becomes a
   * NullPointerException with the message below.
   */
  public static ApolloHttpCache providesApolloHttpCache(NetworkModule module,
      DiskLruHttpCacheStore cache) {
    ApolloHttpCache instance = module.providesApolloHttpCache(cache);
    return Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ApolloHttpCache get() {
    return providesApolloHttpCache(module, cacheProvider.get());
  }
}
