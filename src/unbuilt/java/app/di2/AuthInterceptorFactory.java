/*
 * Supplies an OkHttp Interceptor to Dagger: get() resolves the application and CortexUserManager
 * providers and passes them, with NetworkModule, to the static provideInterceptor, which calls the
 * module's provideUserInterceptor and rejects a null result.
 */
package app.di2;

import ads.CortexUserManager;

import com.daltanor.cortex.CortexApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

import javax.inject.Provider;

public final class AuthInterceptorFactory implements Factory<Interceptor> {
  private final NetworkModule module;

  private final Provider<CortexApplication> applicationProvider;

  private final Provider<CortexUserManager> userManagerProvider;

  public AuthInterceptorFactory(NetworkModule module,
      Provider<CortexApplication> applicationProvider,
      Provider<CortexUserManager> userManagerProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public Interceptor get() {
    // Both providers are queried on every call, application first, then user manager.
    return provideInterceptor(module, applicationProvider.get(), userManagerProvider.get());
  }

  public static AuthInterceptorFactory create(NetworkModule module,
      Provider<CortexApplication> applicationProvider,
      Provider<CortexUserManager> userManagerProvider) {
    return new AuthInterceptorFactory(module, applicationProvider, userManagerProvider);
  }

  public static Interceptor provideInterceptor(NetworkModule module,
      CortexApplication application, CortexUserManager userManager) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(module.provideUserInterceptor(application, userManager));
  }
}
