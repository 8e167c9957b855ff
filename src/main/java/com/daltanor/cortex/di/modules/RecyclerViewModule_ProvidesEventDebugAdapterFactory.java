/*
 * Gives Dagger an EventDebugAdapter from RecyclerViewModule on each get. It needs only the module,
 * because the provide method takes no arguments. The static helper, which is usable without a
 * factory, turns a null result into a NullPointerException.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.ui.eventdebug.EventDebugAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RecyclerViewModule_ProvidesEventDebugAdapterFactory implements Factory<EventDebugAdapter> {
  private final RecyclerViewModule module;

  public RecyclerViewModule_ProvidesEventDebugAdapterFactory(RecyclerViewModule module) {
    this.module = module;
  }

  @Override
  public EventDebugAdapter get() {
    return providesEventDebugAdapter(module);
  }

  public static RecyclerViewModule_ProvidesEventDebugAdapterFactory create(
      RecyclerViewModule module) {
    return new RecyclerViewModule_ProvidesEventDebugAdapterFactory(module);
  }

  public static EventDebugAdapter providesEventDebugAdapter(RecyclerViewModule module) {
    return Preconditions.checkNotNull(module.providesEventDebugAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
