/*
 * Supplies EliteRankLoader instances by taking an ApiGraphQL from the stored provider and passing
 * it to the loader constructor.
 */
package app.config3;

import com.daltanor.cortex.network.ApiGraphQL;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class EliteRankLoaderFactory implements Factory<EliteRankLoader> {
  private final Provider<ApiGraphQL> provider;

  public EliteRankLoaderFactory(Provider<ApiGraphQL> provider) {
    this.provider = provider;
  }

  public static EliteRankLoaderFactory create(Provider<ApiGraphQL> provider) {
    return new EliteRankLoaderFactory(provider);
  }

  public static EliteRankLoader newInstance(ApiGraphQL graphQlApiClient) {
    return new EliteRankLoader(graphQlApiClient);
  }

  @Override
  public EliteRankLoader get() {
    // A new loader is built on every call, using whatever instance the provider returns at that
    // moment.
    return newInstance(provider.get());
  }
}
