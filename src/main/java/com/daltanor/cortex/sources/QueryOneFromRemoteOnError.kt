/*
 * Error handler that replaces a failed query-one step with a remote server read. The error itself
 * is not examined.
 */
package com.daltanor.cortex.sources

import com.daltanor.cortex.models.firebase.CacheConfig

import io.reactivex.SingleSource
import io.reactivex.functions.Function

import kotlin.jvm.internal.Ref

internal class QueryOneFromRemoteOnError<T : Any>(
    private val readFromRemoteServer: (CacheConfig) -> SingleSource<T?>,
    private val cacheConfig: Ref.ObjectRef<CacheConfig>
) : Function<Throwable, SingleSource<out T?>> {
    /**
     * Uses the config saved in the shared holder. If none was saved, it throws
     * UninitializedPropertyAccessException instead of fetching.
     */
    override fun apply(it: Throwable): SingleSource<out T?>? {
        return readFromRemoteServer(
            cacheConfig.element
                ?: throw UninitializedPropertyAccessException("lateinit property cacheConfig has not been initialized")
        )
    }
}
