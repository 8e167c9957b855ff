/*
 * Supplies SecondaryService instances by taking a GraphQlApiClient from the stored provider and
 * passing it to the service constructor.
 */
package app.config3;

import api.graphql.GraphQlApiClient;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SecondaryServiceFactory implements Factory<SecondaryService> {
  private final Provider<GraphQlApiClient> provider;

  public SecondaryServiceFactory(Provider<GraphQlApiClient> provider) {
    this.provider = provider;
  }

  public static SecondaryServiceFactory create(Provider<GraphQlApiClient> provider) {
    return new SecondaryServiceFactory(provider);
  }

  public static SecondaryService newInstance(GraphQlApiClient apiClient) {
    return new SecondaryService(apiClient);
  }

  @Override
  public SecondaryService get() {
    // Builds a new SecondaryService on each call from whatever client the provider returns at that
    // moment, rather than reusing one.
    return newInstance(provider.get());
  }
}
