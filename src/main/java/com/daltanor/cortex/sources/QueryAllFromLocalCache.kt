/*
 * Maps a cache config emission to a non-stale local cache read. It reads the config from the
 * shared Ref holder and ignores the emitted value.
 */
package com.daltanor.cortex.sources

import com.daltanor.cortex.models.firebase.CacheConfig

import io.reactivex.SingleSource
import io.reactivex.functions.Function

import kotlin.jvm.internal.Ref

internal class QueryAllFromLocalCache(
    private val readFromLocalCache: (CacheConfig, Boolean) -> SingleSource<*>,
    private val cacheConfig: Ref.ObjectRef<CacheConfig>
) : Function<CacheConfig, SingleSource<*>> {
    /**
     * The holder must already be filled, for example by QueryAllCacheConfigSaver; otherwise this
     * throws UninitializedPropertyAccessException.
     */
    override fun apply(it: CacheConfig) = readFromLocalCache(
        cacheConfig.element
            ?: throw UninitializedPropertyAccessException("lateinit property cacheConfig has not been initialized"),
        false
    )
}
