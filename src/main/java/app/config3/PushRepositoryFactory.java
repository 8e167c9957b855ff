/*
 * Supplies PushRepository instances by pulling a GraphQlApiClient from the stored provider and
 * passing it to the repository constructor.
 */
package app.config3;

import api.graphql.GraphQlApiClient;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PushRepositoryFactory implements Factory<PushRepository> {
  private final Provider<GraphQlApiClient> provider;

  public PushRepositoryFactory(Provider<GraphQlApiClient> provider) {
    this.provider = provider;
  }

  public static PushRepositoryFactory create(Provider<GraphQlApiClient> provider) {
    return new PushRepositoryFactory(provider);
  }

  public static PushRepository newInstance(GraphQlApiClient graphQlApiClient) {
    return new PushRepository(graphQlApiClient);
  }

  @Override
  public PushRepository get() {
    // Builds a new repository on each call, and the factory holds no instance of its own.
    return newInstance(provider.get());
  }
}
