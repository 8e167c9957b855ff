package app.di2;

import app.config.AppConfig2;
import app.config.AppIdVariant;

import qe.a_2;

import wc.e_2;

/**
 * Yields an AppIdVariant built by the module's provideNetworkConfig from the AppConfig2 that
 * config gives when get() runs.
 */
public final class AuthServiceFactory implements e_2<AppIdVariant> {
    private final AppModule dataModule;

    private final a_2<AppConfig2> config;

    public AuthServiceFactory(AppModule dataModule,
            a_2<AppConfig2> config) {
        this.dataModule = dataModule;
        this.config = config;
    }

    public static AuthServiceFactory create(AppModule dataModule,
          a_2<AppConfig2> config) {
        return new AuthServiceFactory(dataModule, config);
    }

    /**
     * The module's result is returned as is, without passing through wc.h_2.d.
     */
    public static AppIdVariant proxyProvideAuthService(AppModule dataModule, AppConfig2 config) {
        return dataModule.provideNetworkConfig(config);
    }

    @Override
    public AppIdVariant get() {
        return proxyProvideAuthService(dataModule, config.get());
    }
}
