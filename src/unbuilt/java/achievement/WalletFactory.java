package achievement;

import app.config3.ContentfulRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Produces a new VfxMetaRepository on each get() from the ContentfulRepository the provider
 * returns then.
 */
public final class WalletFactory implements Factory<VfxMetaRepository> {
  private final Provider<ContentfulRepository> storageProvider;

  public WalletFactory(Provider<ContentfulRepository> storageProvider) {
    this.storageProvider = storageProvider;
  }

  public static WalletFactory create(Provider<ContentfulRepository> storageProvider) {
    return new WalletFactory(storageProvider);
  }

  public static VfxMetaRepository newInstance(ContentfulRepository staticContentDataSource) {
    return new VfxMetaRepository(staticContentDataSource);
  }

  @Override public VfxMetaRepository get() {
    return newInstance(storageProvider.get());
  }
}
