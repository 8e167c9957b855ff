/*
 * Supplies ExternalApiRepository instances by resolving an ExternalApiInterface from the stored
 * provider and passing it to the repository constructor. create and newInstance allow building the
 * factory or the repository directly.
 */
package app.config3;

import com.daltanor.cortex.network.ExternalApiInterface;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ExternalApiFactory implements Factory<ExternalApiRepository> {
  private final Provider<ExternalApiInterface> provider;

  public ExternalApiFactory(Provider<ExternalApiInterface> provider) {
    this.provider = provider;
  }

  public static ExternalApiFactory create(Provider<ExternalApiInterface> provider) {
    return new ExternalApiFactory(provider);
  }

  public static ExternalApiRepository newInstance(ExternalApiInterface externalApiInterface) {
    return new ExternalApiRepository(externalApiInterface);
  }

  @Override
  public ExternalApiRepository get() {
    // There is no caching: each call constructs a new repository.
    return newInstance(provider.get());
  }
}
