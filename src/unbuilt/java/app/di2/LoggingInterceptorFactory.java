package app.di2;

import okhttp3.Interceptor;

import wc.e_2;

/**
 * Needs only the module. Its Interceptor has the same type as the header and signature ones, so
 * the wiring decides where it is used.
 */
public final class LoggingInterceptorFactory implements e_2<Interceptor> {
  private final NetworkModule appModule;

  public LoggingInterceptorFactory(NetworkModule appModule) {
    this.appModule = appModule;
  }

  public static LoggingInterceptorFactory create(NetworkModule appModule) {
    return new LoggingInterceptorFactory(appModule);
  }

  public static Interceptor proxyProvideLoggingInterceptor(NetworkModule appModule) {
    return wc.h_2.d(appModule.provideLoggingInterceptor());
  }

  @Override
  public Interceptor get() {
    return proxyProvideLoggingInterceptor(appModule);
  }
}
