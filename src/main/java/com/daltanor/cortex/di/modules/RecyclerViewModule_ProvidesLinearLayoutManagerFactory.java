/*
 * Supplies a WrapLinearLayoutManager by resolving a Context on every get and handing it to
 * RecyclerViewModule.providesLinearLayoutManager, which enables prefetch with an initial count of
 * 3. The static helper works with a Context already in hand and throws a NullPointerException if
 * the module returns null.
 */
package com.daltanor.cortex.di.modules;

import android.content.Context;

import com.daltanor.cortex.widget.WrapLinearLayoutManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RecyclerViewModule_ProvidesLinearLayoutManagerFactory implements Factory<WrapLinearLayoutManager> {
  private final RecyclerViewModule module;

  private final Provider<Context> contextProvider;

  public RecyclerViewModule_ProvidesLinearLayoutManagerFactory(RecyclerViewModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public WrapLinearLayoutManager get() {
    // Each call resolves a fresh Context from its provider and gets a new manager from the module.
    return providesLinearLayoutManager(module, contextProvider.get());
  }

  public static RecyclerViewModule_ProvidesLinearLayoutManagerFactory create(
      RecyclerViewModule module, Provider<Context> contextProvider) {
    return new RecyclerViewModule_ProvidesLinearLayoutManagerFactory(module, contextProvider);
  }

  public static WrapLinearLayoutManager providesLinearLayoutManager(RecyclerViewModule module,
      Context context) {
    return Preconditions.checkNotNull(module.providesLinearLayoutManager(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
