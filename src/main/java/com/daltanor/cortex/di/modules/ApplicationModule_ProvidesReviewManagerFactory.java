/*
 * Supplies the Play review ReviewManager by resolving the Context provider in get() and passing it
 * to ApplicationModule.providesReviewManager. create() and the constructor just keep the module
 * and the provider.
 */
package com.daltanor.cortex.di.modules;

import android.content.Context;

import com.google.android.play.core.review.ReviewManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesReviewManagerFactory implements Factory<ReviewManager> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvidesReviewManagerFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ReviewManager get() {
    // The Context is resolved and the module is asked again on every call, since no result is
    // stored.
    return providesReviewManager(module, contextProvider.get());
  }

  public static ApplicationModule_ProvidesReviewManagerFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvidesReviewManagerFactory(module, contextProvider);
  }

  public static ReviewManager providesReviewManager(ApplicationModule instance, Context context) {
    // A null from the module fails here as a NullPointerException carrying this message, so
    // callers never get null.
    return Preconditions.checkNotNull(instance.providesReviewManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
