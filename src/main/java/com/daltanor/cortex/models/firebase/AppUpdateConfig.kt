/*
 * Update-policy settings read from Firebase Remote Config. create picks the QA or release keys by
 * the debug flag and records the fetch time and config version. The resulting object then decides
 * whether an update is required and renders a comma-separated summary.
 */
package com.daltanor.cortex.models.firebase

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.util.formatTimestamp
import app.util.getVersion

data class AppUpdateConfig(
    val minVersionRequiringUpdate: Int,
    val isForceUpdate: Boolean,
    val fetchTimestamp: Long,
    val configVersion: String
) {
    /**
     * True when the configured minimum is 70083684 or higher. For example, a minimum of 70083684
     * requires an update and 70083683 does not.
     */
    val isUpdateRequired get() = 70083684 <= minVersionRequiringUpdate

    val description: String
        get() {
            // Fields appear in this order: required flag, the fixed 70083684 value, minimum, force
            // flag, formatted fetch time and config version.
            return "$isUpdateRequired," +
                    "70083684," +
                    "$minVersionRequiringUpdate," +
                    "$isForceUpdate," +
                    fetchTimestamp.formatTimestamp() + "," +
                    configVersion
        }

    companion object {
        fun create(
            config: FirebaseRemoteConfig,
            isDebugEnabled: Boolean = false
        ): AppUpdateConfig {

            // Debug mode reads qa_update_ver. The Long is narrowed with toInt, which keeps only
            // its low 32 bits.
            val minVersionRequiringUpdate = if (isDebugEnabled) {
                config.getLong("qa_update_ver")
            } else {
                config.getLong("update_ver")
            }.toInt()
            val isForceUpdate = if (isDebugEnabled) {
                config.getBoolean("qa_force_update")
            } else {
                config.getBoolean("force_update")
            }

            return AppUpdateConfig(
                minVersionRequiringUpdate = minVersionRequiringUpdate,
                isForceUpdate = isForceUpdate,
                fetchTimestamp = config.getInfo().getFetchTimeMillis(),
                configVersion = config.getVersion()
            )
        }
    }
}
