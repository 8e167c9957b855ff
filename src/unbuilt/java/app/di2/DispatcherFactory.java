/*
 * Supplies the RemoteConfigSource from AppModule.provideRemoteConfigSource, which takes no
 * arguments. The factory therefore holds only the module, and get() needs no other binding to be
 * resolved first.
 */
package app.di2;

import app.config3.RemoteConfigSource;

import dagger.internal.Factory;

public final class DispatcherFactory implements Factory<RemoteConfigSource> {
    private final AppModule dataModule;

    public DispatcherFactory(AppModule dataModule) {
        this.dataModule = dataModule;
    }

    public static DispatcherFactory create(AppModule dataModule) {
        return new DispatcherFactory(dataModule);
    }

    public static RemoteConfigSource proxyProvideDispatcher(AppModule dataModule) {
        // A null from provideRemoteConfigSource causes a NullPointerException here.
        return dagger.internal.Preconditions.checkNotNullFromProvides(dataModule.provideRemoteConfigSource());
    }

    @Override
    public RemoteConfigSource get() {
        return proxyProvideDispatcher(dataModule);
    }
}
