/*
 * Implements every InputManager.InputDeviceListener callback as a no-op, so subclasses override
 * only the device events they need.
 */
package com.daltanor.cortex.utils;

import android.hardware.input.InputManager;

public class InputDeviceListenerAdapter implements InputManager.InputDeviceListener {

    public InputDeviceListenerAdapter() {
    }

    @Override
    public void onInputDeviceAdded(int deviceId) {
    }

    @Override
    public void onInputDeviceRemoved(int deviceId) {
    }

    @Override
    public void onInputDeviceChanged(int deviceId) {
    }

}
