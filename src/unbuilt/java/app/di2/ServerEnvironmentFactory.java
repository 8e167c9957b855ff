/*
 * Supplies the ServerEnvironment that AppModule.provideServerEnvironment derives from the
 * AppConfig2 given by its provider. ApiServiceFactory takes a Provider of ServerEnvironment as one
 * input of provideApolloClient.
 */
package app.di2;

import com.daltanor.cortex.configuration.ServerEnvironment;

import app.config.AppConfig2;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ServerEnvironmentFactory implements Factory<ServerEnvironment> {
    private final AppModule dataModule;

    private final Provider<AppConfig2> config;

    public ServerEnvironmentFactory(AppModule dataModule,
                                    Provider<AppConfig2> config) {
        this.dataModule = dataModule;
        this.config = config;
    }

    public static ServerEnvironmentFactory create(AppModule dataModule,
                                                  Provider<AppConfig2> config) {
        return new ServerEnvironmentFactory(dataModule, config);
    }

    public static ServerEnvironment proxyProvideServerEnvironment(AppModule dataModule,
                                                                  AppConfig2 config) {
        // This result goes through checkNotNullFromProvides, so a null raises a
        // NullPointerException. AuthServiceFactory, PreferencesFactory, ProfileServiceFactory and
        // SyncServiceFactory also derive their values from AppConfig2, but they return the module
        // result without this check.
        return dagger.internal.Preconditions.checkNotNullFromProvides(dataModule.provideServerEnvironment(config));
    }

    @Override
    public ServerEnvironment get() {
        return proxyProvideServerEnvironment(dataModule, config.get());
    }
}
