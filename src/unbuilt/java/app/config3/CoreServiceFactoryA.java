/*
 * Supplies CoreServiceA instances by taking a GraphQlApiClient from the stored provider and
 * passing it to the CoreServiceA constructor.
 */
package app.config3;

import api.graphql.GraphQlApiClient;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CoreServiceFactoryA implements Factory<CoreServiceA> {
  private final Provider<GraphQlApiClient> provider;

  public CoreServiceFactoryA(Provider<GraphQlApiClient> provider) {
    this.provider = provider;
  }

  public static CoreServiceFactoryA create(Provider<GraphQlApiClient> provider) {
    return new CoreServiceFactoryA(provider);
  }

  public static CoreServiceA newInstance(GraphQlApiClient apiClient) {
    return new CoreServiceA(apiClient);
  }

  @Override
  public CoreServiceA get() {
    // Every call constructs a new CoreServiceA from whatever client the provider returns.
    return newInstance(provider.get());
  }
}
