package app.config;

import app.di.factory.UserPreferences;

import com.daltanor.cortex.CortexApplication;

public final class ServiceFactory implements wc.e_2<AppConfig2> {
    private final qe.a_2<CortexApplication> applicationProvider;
    private final qe.a_2<UserPreferences> dependencyProvider;

    public ServiceFactory(qe.a_2<CortexApplication> applicationProvider, qe.a_2<UserPreferences> dependencyProvider) {
        this.applicationProvider = applicationProvider;
        this.dependencyProvider = dependencyProvider;
    }

    public static ServiceFactory create(qe.a_2<CortexApplication> applicationProvider, qe.a_2<UserPreferences> dependencyProvider) {
        return new ServiceFactory(applicationProvider, dependencyProvider);
    }

    /**
     * Builds directly from given values, without going through the providers.
     */
    public static AppConfig2 newInstance(CortexApplication application, UserPreferences dependency) {
        return new AppConfig2(application, dependency);
    }

    @Override
    public AppConfig2 get() {
        // Both providers are queried on every call, application first, so each get builds a new
        // AppConfig2.
        return newInstance(this.applicationProvider.get(), this.dependencyProvider.get());
    }
}
