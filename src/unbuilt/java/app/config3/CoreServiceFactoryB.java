/*
 * Supplies CoreServiceB instances by taking a GraphQlApiClient from the stored provider and
 * passing it to the CoreServiceB constructor.
 */
package app.config3;

import api.graphql.GraphQlApiClient;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CoreServiceFactoryB implements Factory<CoreServiceB> {
  private final Provider<GraphQlApiClient> provider;

  public CoreServiceFactoryB(Provider<GraphQlApiClient> provider) {
    this.provider = provider;
  }

  public static CoreServiceFactoryB create(Provider<GraphQlApiClient> provider) {
    return new CoreServiceFactoryB(provider);
  }

  public static CoreServiceB newInstance(GraphQlApiClient apiClient) {
    return new CoreServiceB(apiClient);
  }

  @Override
  public CoreServiceB get() {
    // Every call constructs a new CoreServiceB from whatever client the provider returns.
    return newInstance(provider.get());
  }
}
