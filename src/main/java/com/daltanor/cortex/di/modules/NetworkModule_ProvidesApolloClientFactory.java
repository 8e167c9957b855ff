/*
 * Builds the ApolloClient by pulling nine dependencies from their providers and handing them to
 * NetworkModule.providesApolloClient. The constructor and create() only store the module and
 * providers, and no dependency is resolved until get() runs. get() resolves every provider in
 * argument order and passes the values to the static providesApolloClient, which calls the module
 * and rejects a null result. Callers that already hold the values can call the static method
 * directly and skip the providers.
 */
package com.daltanor.cortex.di.modules;

import com.apollographql.apollo3.ApolloClient;
import com.apollographql.apollo.cache.http.ApolloHttpCache;
import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.configuration.ServerEnvironment;
import com.daltanor.cortex.managers.CortexUserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;

public final class NetworkModule_ProvidesApolloClientFactory implements Factory<ApolloClient> {
  /**
   * The module whose providesApolloClient does the building; this factory adds only the null check
   * around that call.
   */
  private final NetworkModule module;

  private final Provider<CortexApplication> applicationProvider;

  private final Provider<ServerEnvironment> serverEnvironmentProvider;

  private final Provider<Cache> okHttpCacheProvider;

  private final Provider<ApolloHttpCache> apolloCacheProvider;

  /**
   * The four Interceptor providers share one type, so only their position in the constructor and
   * create() tells them apart. Swapping two of these arguments still compiles but hands the module
   * the wrong interceptor.
   */
  private final Provider<Interceptor> loggingInterceptorProvider;

  private final Provider<Interceptor> acceptLanguageInterceptorProvider;

  private final Provider<Interceptor> headerInterceptorProvider;

  private final Provider<Interceptor> errorInterceptorProvider;

  private final Provider<CortexUserManager> cortexUserManagerProvider;

  public NetworkModule_ProvidesApolloClientFactory(NetworkModule module,
      Provider<CortexApplication> applicationProvider,
      Provider<ServerEnvironment> serverEnvironmentProvider,
      Provider<Cache> okHttpCacheProvider, Provider<ApolloHttpCache> apolloCacheProvider,
      Provider<Interceptor> loggingInterceptorProvider,
      Provider<Interceptor> acceptLanguageInterceptorProvider,
      Provider<Interceptor> headerInterceptorProvider,
      Provider<Interceptor> errorInterceptorProvider,
      Provider<CortexUserManager> cortexUserManagerProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.serverEnvironmentProvider = serverEnvironmentProvider;
    this.okHttpCacheProvider = okHttpCacheProvider;
    this.apolloCacheProvider = apolloCacheProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
    this.acceptLanguageInterceptorProvider = acceptLanguageInterceptorProvider;
    this.headerInterceptorProvider = headerInterceptorProvider;
    this.errorInterceptorProvider = errorInterceptorProvider;
    this.cortexUserManagerProvider = cortexUserManagerProvider;
  }

  /**
   * Only forwards to the constructor, so the argument order must match the field meanings, above
   * all for the four Interceptor providers.
   */
  public static NetworkModule_ProvidesApolloClientFactory create(NetworkModule module,
      Provider<CortexApplication> applicationProvider,
      Provider<ServerEnvironment> serverEnvironmentProvider,
      Provider<Cache> okHttpCacheProvider, Provider<ApolloHttpCache> apolloCacheProvider,
      Provider<Interceptor> loggingInterceptorProvider,
      Provider<Interceptor> acceptLanguageInterceptorProvider,
      Provider<Interceptor> headerInterceptorProvider,
      Provider<Interceptor> errorInterceptorProvider,
      Provider<CortexUserManager> cortexUserManagerProvider) {
    return new NetworkModule_ProvidesApolloClientFactory(module, applicationProvider, serverEnvironmentProvider, okHttpCacheProvider, apolloCacheProvider, loggingInterceptorProvider, acceptLanguageInterceptorProvider, headerInterceptorProvider, errorInterceptorProvider, cortexUserManagerProvider);
  }

  /**
   * Builds one client from values already resolved. Preconditions.checkNotNull throws a
   * NullPointerException carrying the message below when the module returns null, so a null never
   * reaches the caller.
   */
  public static ApolloClient providesApolloClient(NetworkModule module,
      CortexApplication application, ServerEnvironment serverEnvironment, Cache okHttpCache,
      ApolloHttpCache apolloCache, Interceptor loggingInterceptor,
      Interceptor acceptLanguageInterceptor, Interceptor headerInterceptor,
      Interceptor errorInterceptor, CortexUserManager cortexUserManager) {
    ApolloClient instance = module.providesApolloClient(application, serverEnvironment, okHttpCache, apolloCache, loggingInterceptor, acceptLanguageInterceptor, headerInterceptor, errorInterceptor, cortexUserManager);
    return Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ApolloClient get() {
    // Java evaluates the arguments left to right, so applicationProvider.get() runs first and
    // cortexUserManagerProvider.get() runs last. If a provider throws, the later ones are not
    // asked and no client is built. Nothing is kept here, so two get() calls make two calls to the
    // module.
    return providesApolloClient(module, applicationProvider.get(), serverEnvironmentProvider.get(), okHttpCacheProvider.get(), apolloCacheProvider.get(), loggingInterceptorProvider.get(), acceptLanguageInterceptorProvider.get(), headerInterceptorProvider.get(), errorInterceptorProvider.get(), cortexUserManagerProvider.get());
  }
}
