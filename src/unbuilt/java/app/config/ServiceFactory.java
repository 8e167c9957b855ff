/*
 * Dagger factory that builds a new AppConfig2 from a CortexApplication and a UserPreferences each
 * time get is called. The providers are stored unchanged and queried only inside get, so each call
 * pulls fresh values from them. newInstance builds an AppConfig2 directly from ready-made
 * arguments without going through providers.
 */
package app.config;

import app.di.factory.UserPreferences;

import com.daltanor.cortex.CortexApplication;

public final class ServiceFactory implements dagger.internal.Factory<AppConfig2> {
    private final javax.inject.Provider<CortexApplication> applicationProvider;
    private final javax.inject.Provider<UserPreferences> dependencyProvider;

    public ServiceFactory(javax.inject.Provider<CortexApplication> applicationProvider, javax.inject.Provider<UserPreferences> dependencyProvider) {
        this.applicationProvider = applicationProvider;
        this.dependencyProvider = dependencyProvider;
    }

    public static ServiceFactory create(javax.inject.Provider<CortexApplication> applicationProvider, javax.inject.Provider<UserPreferences> dependencyProvider) {
        return new ServiceFactory(applicationProvider, dependencyProvider);
    }

    public static AppConfig2 newInstance(CortexApplication application, UserPreferences dependency) {
        return new AppConfig2(application, dependency);
    }

    /**
     * Queries the application provider before the preferences provider, then delegates to
     * newInstance.
     */
    @Override
    public AppConfig2 get() {
        return newInstance(this.applicationProvider.get(), this.dependencyProvider.get());
    }
}
