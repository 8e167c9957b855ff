/*
 * Dagger Factory that produces UserPreferences from the CortexApplication and a Gson instance. It
 * keeps both Providers, and on each get() reads one value from each and passes them to
 * newInstance, which calls the UserPreferences constructor, so every get() builds a new object.
 */
package factory;

import app.di.factory.UserPreferences;
import com.google.gson.Gson;
import com.daltanor.cortex.CortexApplication;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class UserPreferencesFactory implements Factory<UserPreferences> {
    private final Provider<CortexApplication> application;
    private final Provider<Gson> gson;

    public UserPreferencesFactory(Provider<CortexApplication> provider, Provider<Gson> provider2) {
        this.application = provider;
        this.gson = provider2;
    }

    public static UserPreferencesFactory create(Provider<CortexApplication> provider, Provider<Gson> provider2) {
        return new UserPreferencesFactory(provider, provider2);
    }

    public static UserPreferences newInstance(CortexApplication cortexApplication, Gson gson) {
        return new UserPreferences(cortexApplication, gson);
    }

    @Override
    public UserPreferences get() {
        return newInstance(this.application.get(), this.gson.get());
    }
}
