/*
 * Ties the input device listener to a lifecycle it observes: it registers on create, unregisters
 * on destroy, and checks connected devices on every resume. These methods run only if the view
 * model is added as an observer of that lifecycle.
 */
package com.daltanor.cortex.ui.main

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import com.daltanor.cortex.ui.base.BaseViewModel
import com.daltanor.cortex.managers.InputDeviceManager

class InputDeviceViewModel(private val inputDeviceManager: InputDeviceManager) :
    BaseViewModel() {
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        inputDeviceManager.registerInputDeviceListener()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        inputDeviceManager.unregisterInputDeviceListener()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        inputDeviceManager.checkConnectedDevices()
    }
}
