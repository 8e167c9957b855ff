/*
 * Supplies a ContentfulEnvironment to Dagger by handing the AppConfig2 from dependencyProvider to
 * AppModule.provideAppConfig and rejecting a null result.
 */
package app.di2;

import app.config.AppConfig2;
import app.config.ContentfulEnvironment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProviderFactory implements Factory<ContentfulEnvironment> {
  private final AppModule module;

  private final Provider<AppConfig2> dependencyProvider;

  public ProviderFactory(AppModule module, Provider<AppConfig2> dependencyProvider) {
    this.module = module;
    this.dependencyProvider = dependencyProvider;
  }

  @Override
  public ContentfulEnvironment get() {
    // Queries the provider anew on each call; nothing is cached.
    return provideDependency(module, dependencyProvider.get());
  }

  public static ProviderFactory create(AppModule module,
      Provider<AppConfig2> dependencyProvider) {
    return new ProviderFactory(module, dependencyProvider);
  }

  public static ContentfulEnvironment provideDependency(AppModule module, AppConfig2 config) {
    // A null from provideAppConfig becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideAppConfig(config));
  }
}
