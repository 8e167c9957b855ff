/*
 * Gives Dagger a new AppListAdapter from RecyclerViewModule on each get. No providers are needed,
 * because the module method takes no arguments. The static helper can be called directly, and it
 * throws a NullPointerException if the module returns null.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.ui.library.applist.AppListAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RecyclerViewModule_ProvidesAppListAdapterFactory implements Factory<AppListAdapter> {
  private final RecyclerViewModule module;

  public RecyclerViewModule_ProvidesAppListAdapterFactory(RecyclerViewModule module) {
    this.module = module;
  }

  @Override
  public AppListAdapter get() {
    return providesAppListAdapter(module);
  }

  public static RecyclerViewModule_ProvidesAppListAdapterFactory create(RecyclerViewModule module) {
    return new RecyclerViewModule_ProvidesAppListAdapterFactory(module);
  }

  public static AppListAdapter providesAppListAdapter(RecyclerViewModule module) {
    return Preconditions.checkNotNull(module.providesAppListAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
