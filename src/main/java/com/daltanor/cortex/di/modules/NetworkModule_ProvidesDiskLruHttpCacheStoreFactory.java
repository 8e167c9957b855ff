/*
 * Supplies the DiskLruHttpCacheStore by passing the CortexApplication from its provider to
 * NetworkModule.providesDiskLruHttpCacheStore and null-checking the result. get() does this afresh
 * each time.
 */
package com.daltanor.cortex.di.modules;

import com.apollographql.apollo.cache.http.DiskLruHttpCacheStore;
import com.daltanor.cortex.CortexApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvidesDiskLruHttpCacheStoreFactory implements Factory<DiskLruHttpCacheStore> {
  private final NetworkModule module;

  private final Provider<CortexApplication> applicationProvider;

  public NetworkModule_ProvidesDiskLruHttpCacheStoreFactory(NetworkModule module,
      Provider<CortexApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static NetworkModule_ProvidesDiskLruHttpCacheStoreFactory create(NetworkModule module,
      Provider<CortexApplication> applicationProvider) {
    return new NetworkModule_ProvidesDiskLruHttpCacheStoreFactory(module, applicationProvider);
  }

  /**
   * IllegalArgumentException is unchecked, so this throws clause only records that the module call
   * may raise it. get() does not declare it, yet it still propagates from there unchanged.
   */
  public static DiskLruHttpCacheStore providesDiskLruHttpCacheStore(NetworkModule module,
      CortexApplication application) throws IllegalArgumentException {
    DiskLruHttpCacheStore instance = module.providesDiskLruHttpCacheStore(application);
    return Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DiskLruHttpCacheStore get() {
    // A NullPointerException from the null check and any exception from the module both surface
    // here.
    return providesDiskLruHttpCacheStore(module, applicationProvider.get());
  }
}
