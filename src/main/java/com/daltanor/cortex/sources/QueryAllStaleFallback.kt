/*
 * Last-resort handler for a failed query-all. It logs the error, then reads the local cache again
 * with stale data allowed. A successful stale read is reported to analytics.
 */
package com.daltanor.cortex.sources

import com.daltanor.cortex.models.cms.ContentModelDefinition
import com.daltanor.cortex.models.firebase.CacheConfig

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

import kotlin.jvm.internal.Ref

internal class QueryAllStaleFallback(
    val source: ContentfulSource,
    private val readFromLocalCache: (CacheConfig, Boolean) -> Single<List<Any>>,
    private val cacheConfig: Ref.ObjectRef<CacheConfig>,
    val itemDefinition: ContentModelDefinition<*>
) : Function<Throwable, SingleSource<*>> {
    /**
     * The stale read takes its config from the shared holder and throws if none was saved. On
     * success, QueryAllStaleFallbackLogger records a stale-data event for this content type.
     */
    override fun apply(originalError: Throwable): SingleSource<*> {
        // Only the message is logged; the throwable itself is kept so it can be re-emitted.
        source.w("queryAll: error ${originalError.message}")

        source.v("queryAll: readFromRemoteServer: forced to used stale data")
        // Falls back to stale cache; if that fails too, the original error is reported
        return readFromLocalCache(
            cacheConfig.element
                ?: throw UninitializedPropertyAccessException("lateinit property cacheConfig has not been initialized"),
            true
        )
            .doOnSuccess(QueryAllStaleFallbackLogger(this))
            .onErrorResumeNext(Single.error(originalError))
    }
}
