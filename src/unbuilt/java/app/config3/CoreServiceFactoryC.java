/*
 * Supplies CoreServiceC instances by taking a GraphQlApiClient from the stored provider and
 * passing it to the CoreServiceC constructor.
 */
package app.config3;

import api.graphql.GraphQlApiClient;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CoreServiceFactoryC implements Factory<CoreServiceC> {
  private final Provider<GraphQlApiClient> provider;

  public CoreServiceFactoryC(Provider<GraphQlApiClient> provider) {
    this.provider = provider;
  }

  public static CoreServiceFactoryC create(Provider<GraphQlApiClient> provider) {
    return new CoreServiceFactoryC(provider);
  }

  public static CoreServiceC newInstance(GraphQlApiClient apiClient) {
    return new CoreServiceC(apiClient);
  }

  @Override
  public CoreServiceC get() {
    // Every call constructs a new CoreServiceC from whatever client the provider returns.
    return newInstance(provider.get());
  }
}
