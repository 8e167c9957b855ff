/*
 * Wires an AppEventBus from three dependencies: the CortexApplication, a NetworkMonitor and a
 * RemoteConfigSource. The constructor and create() only store the providers, and all three are
 * resolved inside get().
 */
package ads;

import com.daltanor.cortex.CortexApplication;

import app.config3.RemoteConfigSource;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Builds a new AppEventBus on each get(). AppEventBus is also one of the inputs AdControllerFactory
 * takes.
 */
public final class SessionFactory implements Factory<AppEventBus> {
    private final Provider<CortexApplication> application;

    /**
     * Provider of the NetworkMonitor, a type that ContextBoundFactory, AdControllerFactory and
     * ReportingFactory also take.
     */
    private final Provider<NetworkMonitor> sessionStore;

    /**
     * Supplies the RemoteConfigSource, which is passed last to the AppEventBus constructor.
     */
    private final Provider<RemoteConfigSource> userProfile;

    public SessionFactory(Provider<CortexApplication> application, Provider<NetworkMonitor> sessionStore,
                          Provider<RemoteConfigSource> userProfile) {
        this.application = application;
        this.sessionStore = sessionStore;
        this.userProfile = userProfile;
    }

    @Override
    public AppEventBus get() {
        return newInstance(application.get(), sessionStore.get(), userProfile.get());
    }

    public static SessionFactory create(Provider<CortexApplication> application,
                                        Provider<NetworkMonitor> sessionStore,
                                        Provider<RemoteConfigSource> userProfile) {
        return new SessionFactory(application, sessionStore, userProfile);
    }

    /**
     * Parameter order must follow the AppEventBus constructor, because the arguments are forwarded
     * positionally.
     */
    public static AppEventBus newInstance(CortexApplication application, NetworkMonitor sessionStore,
                                        RemoteConfigSource userProfile) {
        return new AppEventBus(application, sessionStore, userProfile);
    }
}
