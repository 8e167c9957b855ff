/*
 * Keeps a map of connected input devices that match a remote-config list of landscape-supported
 * devices, and publishes that map through a BehaviorSubject. Android delivers device added and
 * removed callbacks once registerInputDeviceListener is called. The added callback and
 * checkConnectedDevices each read the first remote-config value. If the device matches on
 * descriptor, vendor id and product id, it goes into the map. The removed callback drops the id,
 * and every path that changes or rescans the map emits it again. unregisterInputDeviceListener
 * stops callbacks and cancels config lookups that are still pending.
 */
package com.daltanor.cortex.managers

import android.content.Context
import android.hardware.input.InputManager
import android.os.Handler
import android.os.Looper
import android.view.InputDevice
import com.google.gson.Gson
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.models.firebase.LandscapeSupportDeviceConfig
import com.daltanor.cortex.sources.RemoteConfigSource
import com.daltanor.cortex.sources.getLandscapeSupportedDevices
import app.util.addTo
import com.daltanor.cortex.utils.clearQueue
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class InputDeviceManager(
    val app: CortexApplication,
    private val gson: Gson,
    private val remoteConfigSource: RemoteConfigSource
) : InputManager.InputDeviceListener  {

    // Connected landscape supported devices, keyed by device id
    private val connectedControllerMap = hashMapOf<Int, InputDevice>()

    // Expose the connected landscape supported devices as an observable
    private val _connectedLandscapeSupportedDevicesSubject = BehaviorSubject.create<Map<Int, InputDevice>>()
    /**
     * Because it is a BehaviorSubject, a new subscriber at once gets the last published map.
     */
    val connectedLandscapeSupportedDevicesSubject: BehaviorSubject<Map<Int, InputDevice>>
        get() = _connectedLandscapeSupportedDevicesSubject

    /**
     * Lazy, so the system service is only fetched on first use, after the application context
     * exists.
     */
    private val inputManager: InputManager by lazy {
        app.getSystemService(Context.INPUT_SERVICE) as InputManager
    }

    /**
     * Main-thread handler, so device callbacks run on the main looper.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val disposable = CompositeDisposable()

    // Check whether the device matches a landscape supported device config
    private fun isLandscapeSupported(
        inputDevice: InputDevice, landscapeSupportedDevices: Map<String, LandscapeSupportDeviceConfig>
    ): Boolean {
        // The config is keyed by device descriptor, so a device whose descriptor is absent fails
        // at once.
        val found = landscapeSupportedDevices.get(inputDevice.descriptor)

        // The ids are compared as decimal strings: a vendorId of 42 must appear in the config as
        // "42", and both ids must match.
        return found != null && found.vendorId == "${inputDevice.vendorId}"
                && found.productId == "${inputDevice.productId}"
    }

    // Check the already connected devices for landscape supported controllers and keep a
    // hashmap of their device ids and instances.
    fun checkConnectedDevices() {
        // Clear up any disconnected devices from previous runs
        connectedControllerMap.keys.removeAll { deviceId -> inputManager.getInputDevice(deviceId) == null }

        // firstOrError takes only the current config value, so each call scans once; an empty
        // source or an error is logged as a warning.
        remoteConfigSource.observeRemoteConfig()
            .firstOrError()
            .subscribe(
                Consumer {
                    var landscapeSupportedDevices = it.getLandscapeSupportedDevices(gson)
                    if (landscapeSupportedDevices == null) {
                        // A missing config list becomes an empty map, so no device matches, but
                        // the map is still published.
                        landscapeSupportedDevices = mapOf()
                    }

                    // This only adds matches; entries are removed by the sweep above or by
                    // onInputDeviceRemoved.
                    inputManager.inputDeviceIds.forEach { deviceId ->
                        val inputDevice = findInputDevice(deviceId)
                        inputDevice?.also {
                            if (isLandscapeSupported(inputDevice, landscapeSupportedDevices)) {
                                connectedControllerMap[deviceId] = it
                            }
                        }
                    }

                    // Published even when nothing was added, so subscribers always get a value
                    // after a scan.
                    _connectedLandscapeSupportedDevicesSubject.onNext(connectedControllerMap)
                },
                Consumer { Timber.w(it) }
            ).addTo(disposable)
    }

    override fun onInputDeviceAdded(deviceId: Int) {
        // The device is looked up before the config arrives and captured, so a slow config result
        // still uses this instance.
        val inputDevice = findInputDevice(deviceId)
        Timber.d("onInputDeviceAdded: deviceId=$deviceId, device=$inputDevice")

        // If the device can no longer be found, nothing is logged, stored or published.
        inputDevice?.also {
            app.debugToast("Device added: ${inputDevice.name} (ID: $deviceId, Product ID: ${inputDevice.productId}, Vendor ID: ${inputDevice.vendorId})")

            remoteConfigSource.observeRemoteConfig()
                .firstOrError()
                .subscribe(
                    Consumer {
                        var landscapeSupportedDevices = it.getLandscapeSupportedDevices(gson)
                        if (landscapeSupportedDevices == null) {
                            landscapeSupportedDevices = mapOf()
                        }

                        if (isLandscapeSupported(
                                inputDevice,
                                landscapeSupportedDevices
                            )
                        ) {
                            connectedControllerMap[deviceId] = inputDevice
                        }

                        _connectedLandscapeSupportedDevicesSubject.onNext(connectedControllerMap)
                    },
                    Consumer { Timber.w(it) }
                ).addTo(disposable)
        }
    }

    override fun onInputDeviceChanged(deviceId: Int) {

    }

    /**
     * Runs for every removed id, whether it was tracked or not; the map is published either way.
     */
    override fun onInputDeviceRemoved(deviceId: Int) {
        val controller = connectedControllerMap.get(deviceId)
        controller?.run {
            Timber.d("onInputDeviceRemoved: $controller")
            app.debugToast("Device removed: ${controller.name} (ID: $deviceId, Product ID: ${controller.productId}, Vendor ID: ${controller.vendorId})")
        }
        ?:run {
            Timber.d("onInputDeviceRemoved: $deviceId")
            app.debugToast("Device removed: $deviceId")
        }

        connectedControllerMap.remove(deviceId)

        _connectedLandscapeSupportedDevicesSubject.onNext(connectedControllerMap)
    }

    fun registerInputDeviceListener() {
        inputManager.registerInputDeviceListener(this, handler)
    }

    fun unregisterInputDeviceListener() {
        inputManager.unregisterInputDeviceListener(this)
        // clear keeps the container usable, so listening can be registered again later, while
        // config lookups still in flight are dropped.
        disposable.clear()
        handler.clearQueue()
    }

    companion object {
        fun findInputDevice(deviceId: Int) = InputDevice.getDevice(deviceId)
    }
}
