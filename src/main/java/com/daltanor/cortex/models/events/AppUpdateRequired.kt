/*
 * Builds the app-update event either from a download URL and version or from fetched remote update
 * config.
 */
package com.daltanor.cortex.models.events

import app.util.TimeUtils
import com.daltanor.cortex.models.firebase.AppUpdateConfig

data class AppUpdateRequired(
    val minVersionCodeRequired: Int?,
    val isForceUpdate: Boolean,
    val checkTimestamp: Long,
    val meta: String
) : AppEvent {
    companion object {
        fun create(url: String, versionCore: Int): AppUpdateRequired {
            // Always a forced update with no minimum version; meta joins versionCore, a fixed
            // value and the url with commas.
            return AppUpdateRequired(
                minVersionCodeRequired = null,
                isForceUpdate = true,
                checkTimestamp = TimeUtils.now(),
                meta = "$versionCore,70083684,$url"
            )
        }

        fun create(appUpdateConfig: AppUpdateConfig): AppUpdateRequired {
            // The minimum required version is one above the config value, e.g. 41 becomes 42, and
            // the timestamp comes from the config fetch rather than now.
            return AppUpdateRequired(
                minVersionCodeRequired = appUpdateConfig.minVersionRequiringUpdate + 1,
                isForceUpdate = appUpdateConfig.isForceUpdate,
                checkTimestamp = appUpdateConfig.fetchTimestamp,
                meta = appUpdateConfig.description
            )
        }
    }
}
