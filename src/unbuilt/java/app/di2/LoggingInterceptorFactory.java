/*
 * Supplies the Interceptor from NetworkModule.provideLoggingInterceptor, which takes no inputs.
 * Only the module is held, and each get() call asks it again.
 */
package app.di2;

import okhttp3.Interceptor;

import dagger.internal.Factory;

public final class LoggingInterceptorFactory implements Factory<Interceptor> {
  private final NetworkModule appModule;

  public LoggingInterceptorFactory(NetworkModule appModule) {
    this.appModule = appModule;
  }

  public static LoggingInterceptorFactory create(NetworkModule appModule) {
    return new LoggingInterceptorFactory(appModule);
  }

  public static Interceptor proxyProvideLoggingInterceptor(NetworkModule appModule) {
    // A null interceptor from the module raises a NullPointerException here.
    return dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideLoggingInterceptor());
  }

  @Override
  public Interceptor get() {
    return proxyProvideLoggingInterceptor(appModule);
  }
}
