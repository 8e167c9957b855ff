package app.config3;

import api.graphql.GraphQlApiClient;

import qe.a_2;

import wc.e_2;

public final class CoreServiceFactoryC implements e_2<CoreServiceC> {
  private final a_2<GraphQlApiClient> provider;

  public CoreServiceFactoryC(a_2<GraphQlApiClient> provider) {
    this.provider = provider;
  }

  public static CoreServiceFactoryC create(a_2<GraphQlApiClient> provider) {
    return new CoreServiceFactoryC(provider);
  }

  public static CoreServiceC newInstance(GraphQlApiClient apiClient) {
    return new CoreServiceC(apiClient);
  }

  /**
   * Every call asks the provider for a client and builds a new CoreServiceC, so this class never
   * shares an instance.
   */
  @Override
  public CoreServiceC get() {
    return newInstance(provider.get());
  }
}
