/*
 * Supplies a WrapGridLayoutManager by resolving a Context on each get and passing it to
 * RecyclerViewModule.providesGridLayoutManager. That method reads the span count from resources.
 * The static helper accepts an already resolved Context and rejects a null manager with a
 * NullPointerException.
 */
package com.daltanor.cortex.di.modules;

import android.content.Context;

import com.daltanor.cortex.widget.WrapGridLayoutManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RecyclerViewModule_ProvidesGridLayoutManagerFactory implements Factory<WrapGridLayoutManager> {
  private final RecyclerViewModule module;

  private final Provider<Context> contextProvider;

  public RecyclerViewModule_ProvidesGridLayoutManagerFactory(RecyclerViewModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WrapGridLayoutManager get() {
    // The Context is resolved at call time, so the span resource is read from whichever Context
    // the provider returns for that call.
    return providesGridLayoutManager(module, contextProvider.get());
  }

  public static RecyclerViewModule_ProvidesGridLayoutManagerFactory create(
      RecyclerViewModule module, Provider<Context> contextProvider) {
    return new RecyclerViewModule_ProvidesGridLayoutManagerFactory(module, contextProvider);
  }

  public static WrapGridLayoutManager providesGridLayoutManager(RecyclerViewModule module,
      Context context) {
    return Preconditions.checkNotNull(module.providesGridLayoutManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
