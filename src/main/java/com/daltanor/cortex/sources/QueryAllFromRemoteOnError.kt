/*
 * Error handler that replaces a failed query-all step with a remote server read. It ignores the
 * error itself.
 */
package com.daltanor.cortex.sources

import com.daltanor.cortex.models.firebase.CacheConfig

import io.reactivex.SingleSource
import io.reactivex.functions.Function

import kotlin.jvm.internal.Ref

internal class QueryAllFromRemoteOnError(
    private val readFromRemoteServer: (CacheConfig) -> SingleSource<*>,
    private val cacheConfig: Ref.ObjectRef<CacheConfig>
) : Function<Throwable, SingleSource<*>> {
    /**
     * Uses the config saved in the shared holder. If none was saved, it throws
     * UninitializedPropertyAccessException instead of fetching.
     */
    override fun apply(it: Throwable) = readFromRemoteServer(
        cacheConfig.element
            ?: throw UninitializedPropertyAccessException("lateinit property cacheConfig has not been initialized")
    )
}
