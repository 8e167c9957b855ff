package app.analytics

import android.content.Context
import app.util.isEmulator
import app.util.isFilesDirNested
import app.util.isVpnActive

interface DeviceIntegrity {

    companion object {
        /** Lists the detected tamper signs joined by "|", or "false" when none are found. */
        fun Context.describeTampering(): String {
            val suspicious = mutableListOf<String>()
            // Checks append in fixed order root, clone, vpn, so an emulator with a VPN gives
            // "root|vpn".
            if (isEmulator())
                suspicious.add("root")
            if (isFilesDirNested())
                suspicious.add("clone")
            if (isVpnActive())
                suspicious.add("vpn")
            return if (suspicious.isEmpty()) "false" else suspicious.joinToString("|")
        }
    }
}
