/*
 * Builds InputDeviceViewModel instances from a provider of InputDeviceManager. get asks the
 * provider on every call and passes the manager to newInstance, so each call yields a new view
 * model. create and newInstance offer the same two steps statically.
 */
package com.daltanor.cortex.ui.main;

import com.daltanor.cortex.managers.InputDeviceManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class InputDeviceViewModel_Factory implements Factory<InputDeviceViewModel> {
  private final Provider<InputDeviceManager> inputDeviceManagerProvider;

  public InputDeviceViewModel_Factory(Provider<InputDeviceManager> inputDeviceManagerProvider) {
    this.inputDeviceManagerProvider = inputDeviceManagerProvider;
  }

  @Override
  public InputDeviceViewModel get() {
    return newInstance(inputDeviceManagerProvider.get());
  }

  public static InputDeviceViewModel_Factory create(
      Provider<InputDeviceManager> inputDeviceManagerProvider) {
    return new InputDeviceViewModel_Factory(inputDeviceManagerProvider);
  }

  public static InputDeviceViewModel newInstance(InputDeviceManager inputDeviceManager) {
    return new InputDeviceViewModel(inputDeviceManager);
  }
}
