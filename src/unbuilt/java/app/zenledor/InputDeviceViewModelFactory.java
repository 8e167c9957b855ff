/*
 * Dagger factory for InputDeviceViewModel with a single provider for the landscape device monitor;
 * the constructor and create only store it, and newInstance calls the view model constructor
 * directly.
 */
package app.zenledor;

import com.daltanor.cortex.ui.main.InputDeviceViewModel;

import ads.LandscapeDeviceMonitor;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class InputDeviceViewModelFactory implements
        Factory<InputDeviceViewModel> {
    private final Provider<LandscapeDeviceMonitor> inputProvider;

    public InputDeviceViewModelFactory(
            Provider<LandscapeDeviceMonitor> inputProvider
    ) {
        this.inputProvider = inputProvider;
    }

    @Override
    public InputDeviceViewModel get() {
        // The monitor is fetched from its provider on each get, producing a new view model.
        return newInstance(inputProvider.get());
    }

    public static InputDeviceViewModelFactory create(
            Provider<LandscapeDeviceMonitor> inputProvider
    ) {
        return new InputDeviceViewModelFactory(inputProvider);
    }

    public static InputDeviceViewModel newInstance(LandscapeDeviceMonitor inputManager) {
        return new InputDeviceViewModel(inputManager);
    }
}
