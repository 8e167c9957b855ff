/*
 * Supplies an Android Context to Dagger by passing the CortexApplication from its provider to
 * AppModule.provideApplicationContext and rejecting a null result.
 */
package app.di2;

import android.content.Context;

import com.daltanor.cortex.CortexApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextFactory implements Factory<Context> {
  private final AppModule module;

  private final Provider<CortexApplication> applicationProvider;

  public ContextFactory(AppModule module, Provider<CortexApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    // The application provider is queried on each call; no Context is cached here.
    return provideContext(module, applicationProvider.get());
  }

  public static ContextFactory create(AppModule module,
      Provider<CortexApplication> applicationProvider) {
    return new ContextFactory(module, applicationProvider);
  }

  public static Context provideContext(AppModule module, CortexApplication application) {
    // checkNotNullFromProvides turns a null from the module into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideApplicationContext(application));
  }
}
