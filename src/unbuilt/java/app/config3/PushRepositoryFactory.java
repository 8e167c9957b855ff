package app.config3;

import api.graphql.GraphQlApiClient;

import qe.a_2;

import wc.e_2;

public final class PushRepositoryFactory implements e_2<PushRepository> {
  private final a_2<GraphQlApiClient> provider;

  public PushRepositoryFactory(a_2<GraphQlApiClient> provider) {
    this.provider = provider;
  }

  public static PushRepositoryFactory create(a_2<GraphQlApiClient> provider) {
    return new PushRepositoryFactory(provider);
  }

  public static PushRepository newInstance(GraphQlApiClient graphQlApiClient) {
    return new PushRepository(graphQlApiClient);
  }

  /**
   * Every call yields a new PushRepository, with the client fetched from the provider right then.
   * Nothing is cached.
   */
  @Override
  public PushRepository get() {
    return newInstance(provider.get());
  }
}
