/*
 * Tracks connected input devices whose descriptor, vendor id and product id match an entry in the
 * remote landscape-support config, and publishes the tracked map through a BehaviorSubject after
 * each change. Device callbacks run on the main looper once startListening registers the listener.
 * Additions and refreshes take the first remote config value before matching. stopListening
 * unregisters the listener, clears pending config subscriptions and calls removeAllCallbacks on
 * the main handler. Each emission passes the same mutable map instance, not a copy.
 */
package ads

import android.content.Context
import android.hardware.input.InputManager
import android.os.Handler
import android.os.Looper
import android.view.InputDevice
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.models.firebase.LandscapeSupportDeviceConfig
import app.config3.RemoteConfigParser
import com.daltanor.cortex.sources.RemoteConfigSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import app.util.addTo
import com.daltanor.cortex.utils.clearQueue as removeAllCallbacks

class LandscapeDeviceMonitor(
    val app: CortexApplication,
    private val gson: Gson,
    private val remoteConfigSource: RemoteConfigSource
) : InputManager.InputDeviceListener {
    /**
     * Keyed by input device id, and holds only devices that matched the config when they were
     * added or rescanned.
     */
    private val connectedControllerMap: HashMap<Int, InputDevice> = hashMapOf()
    /**
     * Lazy, so the system service is looked up on first use rather than at construction.
     */
    private val inputManagerLazy: Lazy<InputManager> = lazy {
        app.getSystemService(Context.INPUT_SERVICE) as InputManager
    }
    private val inputManager: InputManager get() = inputManagerLazy.value

    val deviceSubject: BehaviorSubject<Map<Int, InputDevice>> = BehaviorSubject.create()

    private val mainHandler = Handler(Looper.getMainLooper())
    private val disposables = CompositeDisposable()

    private fun updateConnectedDevices(config: FirebaseRemoteConfig) {
        val landscapeSupportedDevices = RemoteConfigParser.getLandscapeSupportedDevices(config, gson)
            ?: emptyMap()

        // Adds matches without removing existing entries; entries for ids that are gone are
        // removed in refreshDevices before this runs.
        inputManager.inputDeviceIds.forEach { deviceId ->
            findDevice(deviceId)?.let { device ->
                if (matchesConfig(device, landscapeSupportedDevices)) {
                    connectedControllerMap[deviceId] = device
                }
            }
        }
        deviceSubject.onNext(connectedControllerMap)
    }

    /**
     * Looks up the entry by device descriptor, then compares vendor and product ids as strings;
     * for example, device vendorId 1118 matches only config vendorId "1118". A missing entry gives
     * false.
     */
    private fun matchesConfig(
        device: InputDevice,
        landscapeSupportedDevices: Map<String, LandscapeSupportDeviceConfig>
    ) = landscapeSupportedDevices[device.descriptor]?.let { config ->
        config.vendorId == device.vendorId.toString() && config.productId == device.productId.toString()
    } ?: false

    private fun addDeviceIfSupported(
        device: InputDevice,
        deviceId: Int,
        config: FirebaseRemoteConfig
    ) {
        val landscapeSupportedDevices =
            RemoteConfigParser.getLandscapeSupportedDevices(config, gson) ?: emptyMap()
        if (matchesConfig(device, landscapeSupportedDevices)) {
            connectedControllerMap[deviceId] = device
        }

        // Emits even when the device did not match, so every addition produces the current map.
        deviceSubject.onNext(connectedControllerMap)
    }

    /**
     * Drops ids the input manager no longer resolves, then asynchronously rescans every current
     * device against the config.
     */
    fun refreshDevices() {
        // Copy the keys so entries can be removed while iterating
        connectedControllerMap.keys.toList().forEach { deviceId ->
            if (inputManager.getInputDevice(deviceId) == null) connectedControllerMap.remove(
                deviceId
            )
        }
        // firstOrError takes one config value. Keeping the subscription in disposables lets
        // stopListening cancel a pending lookup.
        remoteConfigSource.observeRemoteConfig()
            .firstOrError()
            .subscribe(
                { remoteConfig -> updateConnectedDevices(remoteConfig) },
                Timber::w
            )
            .addTo(disposables)
    }

    fun startListening() = inputManager.registerInputDeviceListener(
        this,
        mainHandler
    )

    fun stopListening() {
        inputManager.unregisterInputDeviceListener(this)
        disposables.clear()
        mainHandler.removeAllCallbacks()
    }

    override fun onInputDeviceAdded(deviceId: Int) {
        val device = findDevice(deviceId)
        Timber.d("onInputDeviceAdded: deviceId=$deviceId, device=$device")
        // Ids that resolve to no device are ignored, and nothing is emitted for them.
        if (device == null) return

        app.debugToast(
            "Device added: ${device.name} " +
                    "(ID: $deviceId, Product ID: ${device.productId}, Vendor ID: ${device.vendorId})"
        )

        remoteConfigSource.observeRemoteConfig()
            .firstOrError()
            .subscribe(
                { remoteConfig -> addDeviceIfSupported(device, deviceId, remoteConfig) },
                Timber::w
            )
            .addTo(disposables)
    }

    override fun onInputDeviceChanged(deviceId: Int) {
    }

    override fun onInputDeviceRemoved(deviceId: Int) {
        // The device is read before removal only for logging. An id that was never tracked still
        // causes an emission.
        val device = connectedControllerMap[deviceId]

        if (device == null) {
            Timber.d("onInputDeviceRemoved: $deviceId")
            app.debugToast("Device removed: $deviceId")
        } else {
            Timber.d("onInputDeviceRemoved: $device")

            app.debugToast(
                "Device removed: ${device.name} " +
                        "(ID: $deviceId, Product ID: ${device.productId}, Vendor ID: ${device.vendorId})"
            )
        }

        connectedControllerMap.remove(deviceId)
        deviceSubject.onNext(connectedControllerMap)
    }

    companion object {
        fun findDevice(deviceId: Int): InputDevice? = InputDevice.getDevice(deviceId)
    }
}
