package app.di2;

import ads.CortexUserManager;

import com.daltanor.cortex.CortexApplication;

import inject.Factory;
import inject.ProvisionChecks;

import okhttp3.Interceptor;

import provider.Provider2;

/**
 * Second Interceptor factory. This one builds from the application and user manager via
 * provideUserInterceptor, while InterceptorFactory uses provideDefaultInterceptor.
 */
public final class AuthInterceptorFactory implements Factory<Interceptor> {
  private final NetworkModule module;

  private final Provider2<CortexApplication> applicationProvider;

  private final Provider2<CortexUserManager> userManagerProvider;

  public AuthInterceptorFactory(NetworkModule module,
      Provider2<CortexApplication> applicationProvider,
      Provider2<CortexUserManager> userManagerProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public Interceptor get() {
    return provideInterceptor(module, applicationProvider.get(), userManagerProvider.get());
  }

  public static AuthInterceptorFactory create(NetworkModule module,
      Provider2<CortexApplication> applicationProvider,
      Provider2<CortexUserManager> userManagerProvider) {
    return new AuthInterceptorFactory(module, applicationProvider, userManagerProvider);
  }

  /**
   * Both dependencies are resolved on each get(); the result is checked by
   * checkNotNullFromProvides.
   */
  public static Interceptor provideInterceptor(NetworkModule module,
      CortexApplication application, CortexUserManager userManager) {
    return ProvisionChecks.checkNotNullFromProvides(module.provideUserInterceptor(application, userManager));
  }
}
