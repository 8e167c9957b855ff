/*
 * Holds a remote config with an optional error and a just-fetched-remotely flag.
 */
package app.config3

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

data class FetchConfigResult(
    val config: FirebaseRemoteConfig,
    val error: Throwable? = null,
    val wasJustFetchedRemotely: Boolean = false
)
