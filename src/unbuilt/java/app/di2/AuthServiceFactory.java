/*
 * Supplies an AppIdVariant by handing the AppConfig2 from its provider to
 * AppModule.provideNetworkConfig, and calls the module again on each get() call.
 */
package app.di2;

import app.config.AppConfig2;
import app.config.AppIdVariant;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AuthServiceFactory implements Factory<AppIdVariant> {
    private final AppModule dataModule;

    private final Provider<AppConfig2> config;

    public AuthServiceFactory(AppModule dataModule,
            Provider<AppConfig2> config) {
        this.dataModule = dataModule;
        this.config = config;
    }

    public static AuthServiceFactory create(AppModule dataModule,
          Provider<AppConfig2> config) {
        return new AuthServiceFactory(dataModule, config);
    }

    public static AppIdVariant proxyProvideAuthService(AppModule dataModule, AppConfig2 config) {
        // No checkNotNullFromProvides is applied here, so a null from provideNetworkConfig reaches
        // the caller unchanged.
        return dataModule.provideNetworkConfig(config);
    }

    @Override
    public AppIdVariant get() {
        return proxyProvideAuthService(dataModule, config.get());
    }
}
