/*
 * Supplies a TapjoyEnvironment from AppModule.provideStoreConfig, given the AppConfig2 from its
 * provider. RepositoryFactory2 takes a Provider of TapjoyEnvironment as one of its inputs.
 */
package app.di2;

import app.config.AppConfig2;
import app.config.TapjoyEnvironment;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PreferencesFactory implements Factory<TapjoyEnvironment> {
    private final AppModule dataModule;

    private final Provider<AppConfig2> config;

    public PreferencesFactory(AppModule dataModule,
            Provider<AppConfig2> config) {
        this.dataModule = dataModule;
        this.config = config;
    }

    public static PreferencesFactory create(AppModule dataModule,
          Provider<AppConfig2> config) {
        return new PreferencesFactory(dataModule, config);
    }

    public static TapjoyEnvironment proxyProvidePreferences(AppModule dataModule, AppConfig2 config) {
        // No checkNotNullFromProvides wraps this call, so a null from provideStoreConfig is passed
        // on unchanged.
        return dataModule.provideStoreConfig(config);
    }

    @Override
    public TapjoyEnvironment get() {
        return proxyProvidePreferences(dataModule, config.get());
    }
}
