package app.di2;

import app.config.AppConfig2;
import app.config.TournamentEnvironment;

import qe.a_2;

import wc.e_2;

/**
 * Yields a TournamentEnvironment through the module's provideServerConfig, using the AppConfig2
 * that config gives when get() runs.
 */
public final class SyncServiceFactory implements e_2<TournamentEnvironment> {
    private final AppModule dataModule;

    private final a_2<AppConfig2> config;

    public SyncServiceFactory(AppModule dataModule,
            a_2<AppConfig2> config) {
        this.dataModule = dataModule;
        this.config = config;
    }

    public static SyncServiceFactory create(AppModule dataModule,
          a_2<AppConfig2> config) {
        return new SyncServiceFactory(dataModule, config);
    }

    /**
     * Returned straight from the module, without passing through wc.h_2.d.
     */
    public static TournamentEnvironment proxyProvideSyncService(AppModule dataModule, AppConfig2 config) {
        return dataModule.provideServerConfig(config);
    }

    @Override
    public TournamentEnvironment get() {
        return proxyProvideSyncService(dataModule, config.get());
    }
}
