package app.config3;

import com.google.gson.Gson;
import com.daltanor.cortex.network.BigDataInterface;

import qe.a_2;

import wc.e_2;

/**
 * BigDataFactory 의존성을 제공한다
 */
public final class BigDataFactory implements e_2<BigDataUploader> {
  private final a_2<Gson> provider;

  private final a_2<BigDataInterface> provider2;

  public BigDataFactory(a_2<Gson> provider, a_2<BigDataInterface> provider2) {
    this.provider = provider;
    this.provider2 = provider2;
  }

  public static BigDataFactory create(a_2<Gson> provider,
      a_2<BigDataInterface> provider2) {
    return new BigDataFactory(provider, provider2);
  }

  public static BigDataUploader newInstance(Gson gson, BigDataInterface bigDataInterface) {
    return new BigDataUploader(gson, bigDataInterface);
  }

  /**
   * Gson is fetched before the interface, matching the BigDataUploader constructor. Each call
   * returns a new uploader and keeps nothing.
   */
  @Override
  public BigDataUploader get() {
    return newInstance(provider.get(), provider2.get());
  }
}
