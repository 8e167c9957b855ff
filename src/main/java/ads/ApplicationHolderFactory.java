/*
 * Dagger factory that builds a new BluetoothToggler from the provided CortexApplication on every
 * get(). create() wraps a provider, and newInstance() builds one directly from an application
 * already in hand, without going through a provider.
 */
package ads;

import com.daltanor.cortex.CortexApplication;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ApplicationHolderFactory implements Factory<BluetoothToggler> {
    private final Provider<CortexApplication> application;

    public ApplicationHolderFactory(Provider<CortexApplication> application) {
        this.application = application;
    }

    @Override
    public BluetoothToggler get() {
        return newInstance(application.get());
    }

    public static ApplicationHolderFactory create(Provider<CortexApplication> application) {
        return new ApplicationHolderFactory(application);
    }

    public static BluetoothToggler newInstance(CortexApplication application) {
        return new BluetoothToggler(application);
    }
}
