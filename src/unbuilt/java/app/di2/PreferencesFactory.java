package app.di2;

import app.config.AppConfig2;
import app.config.TapjoyEnvironment;

import qe.a_2;

import wc.e_2;

/**
 * Yields a TapjoyEnvironment via provideStoreConfig. RepositoryFactory2 takes this same type as
 * its preferences input.
 */
public final class PreferencesFactory implements e_2<TapjoyEnvironment> {
    private final AppModule dataModule;

    private final a_2<AppConfig2> config;

    public PreferencesFactory(AppModule dataModule,
            a_2<AppConfig2> config) {
        this.dataModule = dataModule;
        this.config = config;
    }

    public static PreferencesFactory create(AppModule dataModule,
          a_2<AppConfig2> config) {
        return new PreferencesFactory(dataModule, config);
    }

    /**
     * Returned directly, not through wc.h_2.d.
     */
    public static TapjoyEnvironment proxyProvidePreferences(AppModule dataModule, AppConfig2 config) {
        return dataModule.provideStoreConfig(config);
    }

    @Override
    public TapjoyEnvironment get() {
        return proxyProvidePreferences(dataModule, config.get());
    }
}
