package app.config3;

import api.graphql.GraphQlApiClient;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class EliteRankLoaderFactory implements Factory<EliteRankLoader> {
  private final Provider<GraphQlApiClient> provider;

  public EliteRankLoaderFactory(Provider<GraphQlApiClient> provider) {
    this.provider = provider;
  }

  public static EliteRankLoaderFactory create(Provider<GraphQlApiClient> provider) {
    return new EliteRankLoaderFactory(provider);
  }

  public static EliteRankLoader newInstance(GraphQlApiClient graphQlApiClient) {
    return new EliteRankLoader(graphQlApiClient);
  }

  /**
   * Each call constructs a new EliteRankLoader around the client the provider returns at that
   * moment.
   */
  @Override
  public EliteRankLoader get() {
    return newInstance(provider.get());
  }
}
