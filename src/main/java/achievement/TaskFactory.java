/*
 * Wires ContentfulContent into a Dagger graph. create() and the constructor only store the
 * provider, and newInstance() builds one from a ContentfulSource the caller already has.
 */
package achievement;

import com.daltanor.cortex.sources.ContentfulSource;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Produces a new ContentfulContent on each get() from the ContentfulSource the provider
 * returns then.
 */
public final class TaskFactory implements Factory<ContentfulContent> {
  private final Provider<ContentfulSource> cortexProvider;

  public TaskFactory(Provider<ContentfulSource> cortexProvider) {
    this.cortexProvider = cortexProvider;
  }

  public static TaskFactory create(Provider<ContentfulSource> cortexProvider) {
    return new TaskFactory(cortexProvider);
  }

  public static ContentfulContent newInstance(ContentfulSource questRepository) {
    return new ContentfulContent(questRepository);
  }

  @Override public ContentfulContent get() {
    // Nothing is cached, so any exception from the provider reaches the caller of get().
    return newInstance(cortexProvider.get());
  }
}
