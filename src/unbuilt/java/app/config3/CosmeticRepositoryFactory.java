package app.config3;

import api.graphql.GraphQlApiClient;

import qe.a_2;

import wc.e_2;

public final class CosmeticRepositoryFactory implements e_2<CosmeticRepository> {
  private final a_2<GraphQlApiClient> provider;

  public CosmeticRepositoryFactory(a_2<GraphQlApiClient> provider) {
    this.provider = provider;
  }

  public static CosmeticRepositoryFactory create(a_2<GraphQlApiClient> provider) {
    return new CosmeticRepositoryFactory(provider);
  }

  public static CosmeticRepository newInstance(GraphQlApiClient graphQlApiClient) {
    return new CosmeticRepository(graphQlApiClient);
  }

  /**
   * Each call builds a new CosmeticRepository. The GraphQL client is fetched from the provider
   * when get() runs, not when the factory is constructed.
   */
  @Override
  public CosmeticRepository get() {
    return newInstance(provider.get());
  }
}
