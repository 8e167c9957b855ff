/*
 * Supplies BigDataUploader instances by combining a Gson and a BigDataInterface taken from two
 * providers. get resolves both and hands them to newInstance, which calls the constructor in that
 * argument order.
 */
package app.config3;

import com.google.gson.Gson;
import com.daltanor.cortex.network.BigDataInterface;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * BigDataFactory 의존성을 제공한다
 */
public final class BigDataFactory implements Factory<BigDataUploader> {
  private final Provider<Gson> provider;

  private final Provider<BigDataInterface> provider2;

  public BigDataFactory(Provider<Gson> provider, Provider<BigDataInterface> provider2) {
    this.provider = provider;
    this.provider2 = provider2;
  }

  public static BigDataFactory create(Provider<Gson> provider,
      Provider<BigDataInterface> provider2) {
    return new BigDataFactory(provider, provider2);
  }

  public static BigDataUploader newInstance(Gson gson, BigDataInterface bigDataInterface) {
    return new BigDataUploader(gson, bigDataInterface);
  }

  @Override
  public BigDataUploader get() {
    // Resolves Gson first, then BigDataInterface, and returns a new uploader on every call.
    return newInstance(provider.get(), provider2.get());
  }
}
