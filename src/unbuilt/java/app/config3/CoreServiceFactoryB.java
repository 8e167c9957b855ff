package app.config3;

import api.graphql.GraphQlApiClient;

import qe.a_2;

import wc.e_2;

public final class CoreServiceFactoryB implements e_2<CoreServiceB> {
  private final a_2<GraphQlApiClient> provider;

  public CoreServiceFactoryB(a_2<GraphQlApiClient> provider) {
    this.provider = provider;
  }

  public static CoreServiceFactoryB create(a_2<GraphQlApiClient> provider) {
    return new CoreServiceFactoryB(provider);
  }

  public static CoreServiceB newInstance(GraphQlApiClient apiClient) {
    return new CoreServiceB(apiClient);
  }

  /**
   * Every call asks the provider for a client and builds a new CoreServiceB, so this class never
   * shares an instance.
   */
  @Override
  public CoreServiceB get() {
    return newInstance(provider.get());
  }
}
