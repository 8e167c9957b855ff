package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.ui.eventdebug.EventDebugAdapter;

import e.c.e_2;
import e.c.h_2;

/**
 * Factory for EventDebugAdapter. Each get() delegates to the module, which constructs a new
 * adapter on every call.
 */
public final class RecyclerViewModule_ProvidesEventDebugAdapterFactory implements e_2<EventDebugAdapter> {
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
    return h_2.c(module.providesEventDebugAdapter(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
