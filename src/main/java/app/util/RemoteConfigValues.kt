package app.util

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** The remote config's "version" value (empty until defaults or a fetch set it). */
val FirebaseRemoteConfig.version: String
    get() = getVersion()

/** The remote config's "region" value. */
val FirebaseRemoteConfig.region: String
    get() = getRegion()

/** When the remote config was last fetched, in epoch milliseconds. */
val FirebaseRemoteConfig.lastFetched: Long
    get() = getConfigLong()

/** Every key of the remote config with its value read as a string. */
val FirebaseRemoteConfig.allConfigValues: Map<String, String>
    get() = getAllConfigValues()
