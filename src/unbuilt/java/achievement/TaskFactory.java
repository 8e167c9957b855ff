package achievement;

import app.config3.ContentfulRepository;

import inject.Provider2;

import di.Factory;

/**
 * Produces a new ContentfulContent on each get() from the ContentfulRepository the provider
 * returns then.
 */
public final class TaskFactory implements Factory<ContentfulContent> {
  private final Provider2<ContentfulRepository> cortexProvider;

  public TaskFactory(Provider2<ContentfulRepository> cortexProvider) {
    this.cortexProvider = cortexProvider;
  }

  public static TaskFactory create(Provider2<ContentfulRepository> cortexProvider) {
    return new TaskFactory(cortexProvider);
  }

  public static ContentfulContent newInstance(ContentfulRepository questRepository) {
    return new ContentfulContent(questRepository);
  }

  @Override public ContentfulContent get() {
    return newInstance(cortexProvider.get());
  }
}
