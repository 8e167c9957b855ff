/*
 * Reads and switches the Bluetooth radio through the default adapter. A missing adapter reads as
 * disabled and means nothing to change, and an exception is thrown only when the adapter refuses a
 * requested switch.
 */
package ads

import android.bluetooth.BluetoothAdapter
import logging.Logger2
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.exceptions.BluetoothEnableNotAppliedException

class BluetoothToggler(private val application: CortexApplication) {
    private fun getBluetoothAdapter() = BluetoothAdapter.getDefaultAdapter()

    /**
     * Gives state codes readable labels for the log line in setBluetoothEnabled; any other code
     * shows its number.
     */
    private fun describeState(state: Int): String {
        return when (state) {
            BluetoothAdapter.STATE_OFF -> "OFF"
            BluetoothAdapter.STATE_TURNING_ON -> "TURNING_ON"
            BluetoothAdapter.STATE_ON -> "ON"
            BluetoothAdapter.STATE_TURNING_OFF -> "TURNING_OFF"
            14 -> "BLE_TURNING_ON"
            15 -> "BLE_ON"
            16 -> "BLE_TURNING_OFF"
            else -> "?!?!? ($state)"
        }
    }

    fun isBluetoothEnabled(): Boolean {
        return getBluetoothAdapter()?.let { adapter ->
            adapter.isEnabled
        } ?: false
    }

    @Throws(BluetoothEnableNotAppliedException::class)
    fun setBluetoothEnabled(enabled: Boolean) {
        val adapter = getBluetoothAdapter() ?: return
        // When the adapter is already in the requested state, neither enable nor disable is
        // called.
        if (adapter.isEnabled == enabled) return
        val applied: Boolean = if (enabled) {
            adapter.enable()
        } else {
            adapter.disable()
        }
        Logger2.info("setEnabled: isEnabled=$enabled, applied=$applied state=${describeState(adapter.state)}")
        // A false return means the request was not accepted. The state is logged first, then the
        // exception carries the requested value.
        if (!applied) {
            throw BluetoothEnableNotAppliedException(enabled)
        }
    }

    companion object {

    }
}
