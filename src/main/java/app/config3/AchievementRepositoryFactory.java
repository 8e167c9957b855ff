/*
 * Supplies AchievementRepository instances to an injection graph by pulling a GraphQlApiClient
 * from the stored provider and passing it to the repository constructor.
 */
package app.config3;

import api.graphql.GraphQlApiClient;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AchievementRepositoryFactory implements Factory<AchievementRepository> {
  private final Provider<GraphQlApiClient> provider;

  public AchievementRepositoryFactory(Provider<GraphQlApiClient> provider) {
    this.provider = provider;
  }

  public static AchievementRepositoryFactory create(Provider<GraphQlApiClient> provider) {
    return new AchievementRepositoryFactory(provider);
  }

  public static AchievementRepository newInstance(GraphQlApiClient graphQlApiClient) {
    return new AchievementRepository(graphQlApiClient);
  }

  @Override
  public AchievementRepository get() {
    // Each call builds a new repository, and this factory caches nothing.
    return newInstance(provider.get());
  }
}
