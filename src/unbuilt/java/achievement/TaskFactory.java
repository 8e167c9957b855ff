package achievement;

import app.config3.ContentfulRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Produces a new ContentfulContent on each get() from the ContentfulRepository the provider
 * returns then.
 */
public final class TaskFactory implements Factory<ContentfulContent> {
  private final Provider<ContentfulRepository> cortexProvider;

  public TaskFactory(Provider<ContentfulRepository> cortexProvider) {
    this.cortexProvider = cortexProvider;
  }

  public static TaskFactory create(Provider<ContentfulRepository> cortexProvider) {
    return new TaskFactory(cortexProvider);
  }

  public static ContentfulContent newInstance(ContentfulRepository questRepository) {
    return new ContentfulContent(questRepository);
  }

  @Override public ContentfulContent get() {
    return newInstance(cortexProvider.get());
  }
}
