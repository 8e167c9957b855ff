package app.config3;

import api.graphql.GraphQlApiClient;

import qe.a_2;

import wc.e_2;

public final class SecondaryServiceFactory implements e_2<SecondaryService> {
  private final a_2<GraphQlApiClient> provider;

  public SecondaryServiceFactory(a_2<GraphQlApiClient> provider) {
    this.provider = provider;
  }

  public static SecondaryServiceFactory create(a_2<GraphQlApiClient> provider) {
    return new SecondaryServiceFactory(provider);
  }

  public static SecondaryService newInstance(GraphQlApiClient apiClient) {
    return new SecondaryService(apiClient);
  }

  /**
   * A new SecondaryService is built on every call, and the provider is asked for its client each
   * time.
   */
  @Override
  public SecondaryService get() {
    return newInstance(provider.get());
  }
}
