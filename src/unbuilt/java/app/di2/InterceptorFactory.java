package app.di2;

import inject.Factory;
import inject.ProvisionChecks;

import okhttp3.Interceptor;

public final class InterceptorFactory implements Factory<Interceptor> {
  private final NetworkModule module;

  public InterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    return provideInterceptor(module);
  }

  public static InterceptorFactory create(NetworkModule module) {
    return new InterceptorFactory(module);
  }

  /**
   * Takes no dependency besides the module; the interceptor comes from provideDefaultInterceptor
   * and is checked by checkNotNullFromProvides.
   */
  public static Interceptor provideInterceptor(NetworkModule module) {
    return ProvisionChecks.checkNotNullFromProvides(module.provideDefaultInterceptor());
  }
}
