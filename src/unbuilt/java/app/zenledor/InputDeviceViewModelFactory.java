package app.zenledor;

import com.daltanor.cortex.ui.main.InputDeviceViewModel;

import ads.LandscapeDeviceMonitor;

import factory.Factory;
import provider.Provider2;

public final class InputDeviceViewModelFactory implements
        Factory<InputDeviceViewModel> {
    private final Provider2<LandscapeDeviceMonitor> inputProvider;

    public InputDeviceViewModelFactory(
            Provider2<LandscapeDeviceMonitor> inputProvider
    ) {
        this.inputProvider = inputProvider;
    }

    @Override
    public InputDeviceViewModel get() {
        return newInstance(inputProvider.get());
    }

    public static InputDeviceViewModelFactory create(
            Provider2<LandscapeDeviceMonitor> inputProvider
    ) {
        return new InputDeviceViewModelFactory(inputProvider);
    }

    /**
     * Builds directly from a monitor the caller already holds, without any provider.
     */
    public static InputDeviceViewModel newInstance(LandscapeDeviceMonitor inputManager) {
        return new InputDeviceViewModel(inputManager);
    }
}
