package app.config3;

import api.graphql.GraphQlApiClient;

import qe.a_2;

import wc.e_2;

public final class CoreServiceFactoryA implements e_2<CoreServiceA> {
  private final a_2<GraphQlApiClient> provider;

  public CoreServiceFactoryA(a_2<GraphQlApiClient> provider) {
    this.provider = provider;
  }

  public static CoreServiceFactoryA create(a_2<GraphQlApiClient> provider) {
    return new CoreServiceFactoryA(provider);
  }

  public static CoreServiceA newInstance(GraphQlApiClient apiClient) {
    return new CoreServiceA(apiClient);
  }

  /**
   * Every call asks the provider for a client and builds a new CoreServiceA, so this class never
   * shares an instance.
   */
  @Override
  public CoreServiceA get() {
    return newInstance(provider.get());
  }
}
