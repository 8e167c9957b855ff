package app.config3;

import com.daltanor.cortex.network.ExternalApiInterface;

import qe.a_2;

import wc.e_2;

public final class ExternalApiFactory implements e_2<ExternalApiRepository> {
  private final a_2<ExternalApiInterface> provider;

  public ExternalApiFactory(a_2<ExternalApiInterface> provider) {
    this.provider = provider;
  }

  public static ExternalApiFactory create(a_2<ExternalApiInterface> provider) {
    return new ExternalApiFactory(provider);
  }

  public static ExternalApiRepository newInstance(ExternalApiInterface externalApiInterface) {
    return new ExternalApiRepository(externalApiInterface);
  }

  /**
   * Every call returns a new ExternalApiRepository, built from whatever the provider hands back at
   * that moment.
   */
  @Override
  public ExternalApiRepository get() {
    return newInstance(provider.get());
  }
}
