/*
 * Builds a new LandscapeDeviceMonitor on every get() from the CortexApplication, a Gson and a
 * RemoteConfigSource, resolving each provider at call time in that order. newInstance() offers the
 * same construction to callers already holding the three objects.
 */
package ads;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;

import app.config3.RemoteConfigSource;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GsonBackedFactory implements Factory<LandscapeDeviceMonitor> {
    private final Provider<CortexApplication> application;

    private final Provider<Gson> gson;

    /**
     * Supplies a RemoteConfigSource, the third and last constructor argument.
     */
    private final Provider<RemoteConfigSource> userData;

    public GsonBackedFactory(Provider<CortexApplication> application,
                             Provider<Gson> gson,
                             Provider<RemoteConfigSource> userData) {
        this.application = application;
        this.gson = gson;
        this.userData = userData;
    }

    @Override
    public LandscapeDeviceMonitor get() {
        // Nothing is cached, so repeated calls yield distinct monitors, each holding whatever the
        // providers return at that moment.
        return newInstance(application.get(), gson.get(), userData.get());
    }

    public static GsonBackedFactory create(Provider<CortexApplication> application,
                                           Provider<Gson> gson,
                                           Provider<RemoteConfigSource> userData) {
        return new GsonBackedFactory(application, gson, userData);
    }

    public static LandscapeDeviceMonitor newInstance(CortexApplication application, Gson gson,
                                               RemoteConfigSource userData) {
        return new LandscapeDeviceMonitor(application, gson, userData);
    }
}
