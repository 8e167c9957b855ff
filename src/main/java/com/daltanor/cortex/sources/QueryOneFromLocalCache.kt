/*
 * Maps a cache config emission to a non-stale local cache read for a single item. It uses the
 * config from the shared Ref holder, not the emitted value.
 */
package com.daltanor.cortex.sources

import com.daltanor.cortex.models.firebase.CacheConfig

import io.reactivex.SingleSource
import io.reactivex.functions.Function

import kotlin.jvm.internal.Ref

internal class QueryOneFromLocalCache<T : Any>(
    private val readFromLocalCache: (CacheConfig, Boolean) -> SingleSource<T?>,
    private val cacheConfig: Ref.ObjectRef<CacheConfig>
) : Function<CacheConfig, SingleSource<out T?>> {
    /**
     * The holder must already be filled, for example by QueryOneCacheConfigSaver; otherwise this
     * throws UninitializedPropertyAccessException.
     */
    override fun apply(it: CacheConfig): SingleSource<out T?>? {
        return readFromLocalCache(
            cacheConfig.element
                ?: throw UninitializedPropertyAccessException("lateinit property cacheConfig has not been initialized"),
            false
        )
    }
}
