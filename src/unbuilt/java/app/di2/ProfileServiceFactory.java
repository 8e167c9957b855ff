/*
 * Supplies a GoldEnvironment from AppModule.provideUserConfig, given the AppConfig2 resolved from
 * its provider. The module is called again on each get() call, since no result is kept.
 */
package app.di2;

import app.config.AppConfig2;
import app.config.GoldEnvironment;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ProfileServiceFactory implements Factory<GoldEnvironment> {
    private final AppModule dataModule;

    private final Provider<AppConfig2> config;

    public ProfileServiceFactory(AppModule dataModule,
                                 Provider<AppConfig2> config) {
        this.dataModule = dataModule;
        this.config = config;
    }

    public static ProfileServiceFactory create(AppModule dataModule,
                                               Provider<AppConfig2> config) {
        return new ProfileServiceFactory(dataModule, config);
    }

    public static GoldEnvironment proxyProvideProfileService(AppModule dataModule, AppConfig2 config) {
        // No null check is applied, so a null from provideUserConfig reaches the caller as is.
        return dataModule.provideUserConfig(config);
    }

    @Override
    public GoldEnvironment get() {
        return proxyProvideProfileService(dataModule, config.get());
    }
}
