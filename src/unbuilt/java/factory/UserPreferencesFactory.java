package factory;

import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;

import qe.a_2;

import wc.e_2;

public final class UserPreferencesFactory implements e_2<UserPreferences> {
    private final a_2<CortexApplication> application;
    private final a_2<Gson> gson;

    public UserPreferencesFactory(a_2<CortexApplication> provider, a_2<Gson> provider2) {
        this.application = provider;
        this.gson = provider2;
    }

    public static UserPreferencesFactory create(a_2<CortexApplication> provider, a_2<Gson> provider2) {
        return new UserPreferencesFactory(provider, provider2);
    }

    /**
     * Builds straight from ready values, without going through the providers.
     */
    public static UserPreferences newInstance(CortexApplication cortexApplication, Gson gson) {
        return new UserPreferences(cortexApplication, gson);
    }

    @Override
    public UserPreferences get() {
        // Each call makes a new UserPreferences from whatever the providers return now; nothing is
        // cached here.
        return newInstance(this.application.get(), this.gson.get());
    }
}
