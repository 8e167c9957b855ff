/*
 * Supplies a TournamentEnvironment from AppModule.provideServerConfig, given the AppConfig2 from
 * its provider. It follows the same pattern as the other AppConfig2-derived factories here,
 * calling the module again on each get() call.
 */
package app.di2;

import app.config.AppConfig2;
import app.config.TournamentEnvironment;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SyncServiceFactory implements Factory<TournamentEnvironment> {
    private final AppModule dataModule;

    private final Provider<AppConfig2> config;

    public SyncServiceFactory(AppModule dataModule,
            Provider<AppConfig2> config) {
        this.dataModule = dataModule;
        this.config = config;
    }

    public static SyncServiceFactory create(AppModule dataModule,
          Provider<AppConfig2> config) {
        return new SyncServiceFactory(dataModule, config);
    }

    public static TournamentEnvironment proxyProvideSyncService(AppModule dataModule, AppConfig2 config) {
        // No checkNotNullFromProvides is applied, so a null from provideServerConfig is returned
        // to the caller unchanged.
        return dataModule.provideServerConfig(config);
    }

    @Override
    public TournamentEnvironment get() {
        return proxyProvideSyncService(dataModule, config.get());
    }
}
