package com.daltanor.cortex.sources

import com.daltanor.cortex.models.cms.ContentModelDefinition
import com.daltanor.cortex.models.firebase.CacheConfig

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

import kotlin.jvm.internal.Ref

/**
 * Fallback for a failed remote read: serves the item from the local cache, stale data allowed,
 * and re-emits the original error when the cache has nothing.
 *
 * @property source the referenced instance of ContentfulSource
 * @property readFromLocalCache reads the item from the local cache
 * @property cacheConfig shared reference to the cache config of the query
 * @property itemDefinition the definition of the queried item
 */
internal class QueryOneFallback<T : Any, R : Any?>(
    internal val source: ContentfulSource,
    private val readFromLocalCache: ReadFromLocalCacheFunction<R>,
    private val cacheConfig: Ref.ObjectRef<CacheConfig?>,
    internal val itemDefinition: ContentModelDefinition<T>
) : Function<Throwable, SingleSource<out T>> {

    /**
     * The cast to Single<T> is not checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Throwable): SingleSource<out T> {
        source.w("queryOne: error ${t.message}")

        // Force read with old values
        source.v("queryOne: readFromRemoteServer: forced to used stale data")
        // Passes true so stale entries are accepted. Throws here if cacheConfig was never set. A
        // cache miss or cache failure is replaced by the original remote error t, so callers see
        // why the remote read failed.
        return (readFromLocalCache(
            cacheConfig.element
                ?: throw UninitializedPropertyAccessException("lateinit property cacheConfig has not been initialized"),
            true
        ) as Single<T>)
            .doOnSuccess(FallbackSuccessLogger(this))
            .onErrorResumeNext(Single.error(t))
    }
}
