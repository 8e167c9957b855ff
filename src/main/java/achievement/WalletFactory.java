/*
 * Wires VfxMetaRepository into a Dagger graph from a ContentfulSource provider, the same source
 * type BannerFactory and TaskFactory consume; newInstance() builds one from a source already in
 * hand.
 */
package achievement;

import com.daltanor.cortex.sources.ContentfulSource;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Produces a new VfxMetaRepository on each get() from the ContentfulSource the provider
 * returns then.
 */
public final class WalletFactory implements Factory<VfxMetaRepository> {
  private final Provider<ContentfulSource> storageProvider;

  public WalletFactory(Provider<ContentfulSource> storageProvider) {
    this.storageProvider = storageProvider;
  }

  public static WalletFactory create(Provider<ContentfulSource> storageProvider) {
    return new WalletFactory(storageProvider);
  }

  public static VfxMetaRepository newInstance(ContentfulSource staticContentDataSource) {
    return new VfxMetaRepository(staticContentDataSource);
  }

  @Override public VfxMetaRepository get() {
    // The provider is asked on every call, so no repository instance is kept here.
    return newInstance(storageProvider.get());
  }
}
