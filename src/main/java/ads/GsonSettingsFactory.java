/*
 * Builds a SimMetaRepository from the CortexApplication and a Gson instance. get() resolves both
 * providers on each call and constructs a new repository every time, so nothing is cached here.
 * newInstance() does the same construction from objects already resolved.
 */
package ads;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GsonSettingsFactory implements Factory<SimMetaRepository> {
    private final Provider<CortexApplication> application;

    private final Provider<Gson> gson;

    public GsonSettingsFactory(Provider<CortexApplication> application,
                               Provider<Gson> gson
    ) {
        this.application = application;
        this.gson = gson;
    }

    @Override
    public SimMetaRepository get() {
        return newInstance(application.get(), gson.get());
    }

    public static GsonSettingsFactory create(Provider<CortexApplication> application,
                                             Provider<Gson> gson
    ) {
        return new GsonSettingsFactory(application, gson);
    }

    /**
     * Arguments are positional: application first, then gson, in the order the SimMetaRepository
     * constructor takes them.
     */
    public static SimMetaRepository newInstance(CortexApplication application, Gson gson) {
        return new SimMetaRepository(application, gson);
    }
}
