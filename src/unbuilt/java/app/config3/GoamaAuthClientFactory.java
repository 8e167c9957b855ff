package app.config3;

import api.graphql.GraphQlApiClient;

import qe.a_2;

import wc.e_2;

public final class GoamaAuthClientFactory implements e_2<GoamaAuthClient> {
  private final a_2<GraphQlApiClient> provider;

  public GoamaAuthClientFactory(a_2<GraphQlApiClient> provider) {
    this.provider = provider;
  }

  public static GoamaAuthClientFactory create(a_2<GraphQlApiClient> provider) {
    return new GoamaAuthClientFactory(provider);
  }

  public static GoamaAuthClient newInstance(GraphQlApiClient graphQlApiClient) {
    return new GoamaAuthClient(graphQlApiClient);
  }

  /**
   * Each call creates a separate GoamaAuthClient from the provider's current client. This class
   * never shares instances.
   */
  @Override
  public GoamaAuthClient get() {
    return newInstance(provider.get());
  }
}
