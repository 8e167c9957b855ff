/*
 * Supplies DtLogSource objects from four stored providers: a Context, a RemoteConfigSource, a
 * CortexUserManager and an ApiGraphQL. get() reads each provider once per call and newInstance
 * hands the results to the DtLogSource constructor, so every call returns a new DtLogSource.
 */
package com.daltanor.cortex.sources;

import android.content.Context;

import com.daltanor.cortex.managers.CortexUserManager;
import com.daltanor.cortex.network.ApiGraphQL;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DtLogSource_Factory implements Factory<DtLogSource> {
  private final Provider<Context> contextProvider;

  /**
   * RemoteConfigSource lives in this package, so building a DtLogSource also requires that source
   * to be obtainable.
   */
  private final Provider<RemoteConfigSource> remoteConfigSourceProvider;

  private final Provider<CortexUserManager> userManagerProvider;

  private final Provider<ApiGraphQL> apiGraphQLProvider;

  public DtLogSource_Factory(Provider<Context> contextProvider,
      Provider<RemoteConfigSource> remoteConfigSourceProvider,
      Provider<CortexUserManager> userManagerProvider, Provider<ApiGraphQL> apiGraphQLProvider) {
    this.contextProvider = contextProvider;
    this.remoteConfigSourceProvider = remoteConfigSourceProvider;
    this.userManagerProvider = userManagerProvider;
    this.apiGraphQLProvider = apiGraphQLProvider;
  }

  @Override
  public DtLogSource get() {
    // Providers are read left to right in constructor order; if any get() throws, no DtLogSource
    // is built and the exception reaches the caller.
    return newInstance(contextProvider.get(), remoteConfigSourceProvider.get(), userManagerProvider.get(), apiGraphQLProvider.get());
  }

  public static DtLogSource_Factory create(Provider<Context> contextProvider,
      Provider<RemoteConfigSource> remoteConfigSourceProvider,
      Provider<CortexUserManager> userManagerProvider, Provider<ApiGraphQL> apiGraphQLProvider) {
    return new DtLogSource_Factory(contextProvider, remoteConfigSourceProvider, userManagerProvider, apiGraphQLProvider);
  }

  public static DtLogSource newInstance(Context context, RemoteConfigSource remoteConfigSource,
      CortexUserManager userManager, ApiGraphQL apiGraphQL) {
    return new DtLogSource(context, remoteConfigSource, userManager, apiGraphQL);
  }
}
