/*
 * Carries a fetch failure's cause together with the remote config it concerned.
 */
package com.daltanor.cortex.sources

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class FetchConfigException(val config: FirebaseRemoteConfig, error: Throwable) : Exception(error)
