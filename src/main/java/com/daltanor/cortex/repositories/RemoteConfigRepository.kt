/*
 * Passes calls straight to RemoteConfigSource; getConfig forces by default, and JvmOverloads gives
 * Java a no-argument version.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.sources.RemoteConfigSource

class RemoteConfigRepository(val remoteConfigSource: RemoteConfigSource) {
    @JvmOverloads
    fun getConfig(force: Boolean = true) = remoteConfigSource.getConfig(force)

    fun observeRemoteConfig() = remoteConfigSource.observeRemoteConfig()
}
