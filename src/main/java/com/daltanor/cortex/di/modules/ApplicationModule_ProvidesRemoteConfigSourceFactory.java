/*
 * Supplies a RemoteConfigSource straight from ApplicationModule.providesRemoteConfigSource. That
 * method takes no arguments, so this factory holds only the module and has no providers to
 * resolve.
 */
package com.daltanor.cortex.di.modules;

import com.daltanor.cortex.sources.RemoteConfigSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidesRemoteConfigSourceFactory implements Factory<RemoteConfigSource> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesRemoteConfigSourceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public RemoteConfigSource get() {
    // Each call asks the module again, because nothing is kept between calls.
    return providesRemoteConfigSource(module);
  }

  public static ApplicationModule_ProvidesRemoteConfigSourceFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvidesRemoteConfigSourceFactory(module);
  }

  public static RemoteConfigSource providesRemoteConfigSource(ApplicationModule instance) {
    // A null from the module raises a NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(instance.providesRemoteConfigSource(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
