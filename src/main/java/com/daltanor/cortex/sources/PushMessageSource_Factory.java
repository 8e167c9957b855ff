/*
 * Dagger factory that builds PushMessageSource objects from an ApiGraphQL, either through get() on
 * an instance or through the static newInstance.
 */
package com.daltanor.cortex.sources;

import com.daltanor.cortex.network.ApiGraphQL;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushMessageSource_Factory implements Factory<PushMessageSource> {
  private final Provider<ApiGraphQL> apiGraphQLProvider;

  public PushMessageSource_Factory(Provider<ApiGraphQL> apiGraphQLProvider) {
    this.apiGraphQLProvider = apiGraphQLProvider;
  }

  @Override
  public PushMessageSource get() {
    // The provider is asked for its ApiGraphQL on each call, and a new PushMessageSource is
    // constructed every time; nothing is cached here.
    return newInstance(apiGraphQLProvider.get());
  }

  public static PushMessageSource_Factory create(Provider<ApiGraphQL> apiGraphQLProvider) {
    return new PushMessageSource_Factory(apiGraphQLProvider);
  }

  public static PushMessageSource newInstance(ApiGraphQL apiGraphQL) {
    return new PushMessageSource(apiGraphQL);
  }
}
