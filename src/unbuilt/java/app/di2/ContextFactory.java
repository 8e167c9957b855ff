package app.di2;

import android.content.Context;

import com.daltanor.cortex.CortexApplication;

import inject.Factory;
import inject.ProvisionChecks;

import provider.Provider2;

/**
 * Supplies a Context. Each get() resolves the application and hands it to
 * provideApplicationContext.
 */
public final class ContextFactory implements Factory<Context> {
  private final AppModule module;

  private final Provider2<CortexApplication> applicationProvider;

  public ContextFactory(AppModule module, Provider2<CortexApplication> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Context get() {
    return provideContext(module, applicationProvider.get());
  }

  public static ContextFactory create(AppModule module,
      Provider2<CortexApplication> applicationProvider) {
    return new ContextFactory(module, applicationProvider);
  }

  /**
   * Static entry point; the result is checked by checkNotNullFromProvides.
   */
  public static Context provideContext(AppModule module, CortexApplication application) {
    return ProvisionChecks.checkNotNullFromProvides(module.provideApplicationContext(application));
  }
}
