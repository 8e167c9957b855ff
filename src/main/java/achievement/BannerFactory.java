/*
 * Wires ContentfulNarratives into a Dagger graph from a ContentfulSource provider; newInstance()
 * builds one directly when the caller already holds a source.
 */
package achievement;

import com.daltanor.cortex.sources.ContentfulSource;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Produces a new ContentfulNarratives on each get(), built from whatever ContentfulSource the
 * provider returns then.
 */
public final class BannerFactory implements Factory<ContentfulNarratives> {
  private final Provider<ContentfulSource> cortexProvider;

  public BannerFactory(Provider<ContentfulSource> cortexProvider) {
    this.cortexProvider = cortexProvider;
  }

  public static BannerFactory create(Provider<ContentfulSource> cortexProvider) {
    return new BannerFactory(cortexProvider);
  }

  public static ContentfulNarratives newInstance(ContentfulSource avatarRepository) {
    return new ContentfulNarratives(avatarRepository);
  }

  @Override public ContentfulNarratives get() {
    // The source is requested on every call, so the provider's scoping decides whether successive
    // instances share one source.
    return newInstance(cortexProvider.get());
  }
}
