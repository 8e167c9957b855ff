package app.config3;

import api.graphql.GraphQlApiClient;

import qe.a_2;

import wc.e_2;

public final class EliteRankLoaderFactory implements e_2<EliteRankLoader> {
  private final a_2<GraphQlApiClient> provider;

  public EliteRankLoaderFactory(a_2<GraphQlApiClient> provider) {
    this.provider = provider;
  }

  public static EliteRankLoaderFactory create(a_2<GraphQlApiClient> provider) {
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
