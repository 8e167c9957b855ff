package achievement;

import app.config3.ContentfulRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Produces a new ContentfulNarratives on each get(), built from whatever ContentfulRepository the
 * provider returns then.
 */
public final class BannerFactory implements Factory<ContentfulNarratives> {
  private final Provider<ContentfulRepository> cortexProvider;

  public BannerFactory(Provider<ContentfulRepository> cortexProvider) {
    this.cortexProvider = cortexProvider;
  }

  public static BannerFactory create(Provider<ContentfulRepository> cortexProvider) {
    return new BannerFactory(cortexProvider);
  }

  public static ContentfulNarratives newInstance(ContentfulRepository avatarRepository) {
    return new ContentfulNarratives(avatarRepository);
  }

  @Override public ContentfulNarratives get() {
    return newInstance(cortexProvider.get());
  }
}
