/*
 * Bundles a remote config with an optional fetch error and whether it was just fetched remotely.
 */
package com.daltanor.cortex.sources

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

data class FetchConfigResult(
    val config: FirebaseRemoteConfig,
    val error: Throwable? = null,
    val wasJustFetchedRemotely: Boolean = false
)
