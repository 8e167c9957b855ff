/*
 * Supplies instances of the auth client type by pulling a GraphQlApiClient from the stored
 * provider and passing it to the client constructor.
 */
package app.config3;

import api.graphql.GraphQlApiClient;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GoamaAuthClientFactory implements Factory<GoamaAuthClient> {
  private final Provider<GraphQlApiClient> provider;

  public GoamaAuthClientFactory(Provider<GraphQlApiClient> provider) {
    this.provider = provider;
  }

  public static GoamaAuthClientFactory create(Provider<GraphQlApiClient> provider) {
    return new GoamaAuthClientFactory(provider);
  }

  public static GoamaAuthClient newInstance(GraphQlApiClient graphQlApiClient) {
    return new GoamaAuthClient(graphQlApiClient);
  }

  @Override
  public GoamaAuthClient get() {
    // Builds a fresh client on every call instead of reusing one.
    return newInstance(provider.get());
  }
}
