package ads;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;

import app.config3.RemoteConfigSource;

import inject.Provider2;

import binding.Factory;

/**
 * Builds a new LandscapeDeviceMonitor on each get() from the application, a Gson and the
 * RemoteConfigSource; nothing is cached here.
 */
public final class GsonBackedFactory implements Factory<LandscapeDeviceMonitor> {
    private final Provider2<CortexApplication> application;

    private final Provider2<Gson> gson;

    private final Provider2<RemoteConfigSource> userData;

    public GsonBackedFactory(Provider2<CortexApplication> application,
                             Provider2<Gson> gson,
                             Provider2<RemoteConfigSource> userData) {
        this.application = application;
        this.gson = gson;
        this.userData = userData;
    }

    @Override
    public LandscapeDeviceMonitor get() {
        // Providers resolve left to right, so if the Gson provider throws, the RemoteConfigSource
        // is never requested.
        return newInstance(application.get(), gson.get(), userData.get());
    }

    public static GsonBackedFactory create(Provider2<CortexApplication> application,
                                           Provider2<Gson> gson,
                                           Provider2<RemoteConfigSource> userData) {
        return new GsonBackedFactory(application, gson, userData);
    }

    public static LandscapeDeviceMonitor newInstance(CortexApplication application, Gson gson,
                                               RemoteConfigSource userData) {
        return new LandscapeDeviceMonitor(application, gson, userData);
    }
}
