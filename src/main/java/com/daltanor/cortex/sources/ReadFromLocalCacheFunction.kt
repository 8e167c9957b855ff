/*
 * Holds the cache lookup parameters of one query; invoking it with a cache config and a stale flag
 * returns a Single around a ReadFromLocalCacheCallable. Nothing is read until subscription, the
 * lookup then runs on the io scheduler, and a miss surfaces as the callable's exception.
 */
package com.daltanor.cortex.sources

import com.daltanor.cortex.models.cms.ContentModelDefinition
import com.daltanor.cortex.models.firebase.CacheConfig

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class ReadFromLocalCacheFunction<R>(
    internal val source: ContentfulSource,
    internal val cacheKey: String,
    internal val itemType: Class<R>,
    internal val fullCacheKey: String,
    internal val lang: String,
    internal val itemDefinition: ContentModelDefinition<*>
) : Function2<CacheConfig, Boolean, Single<R>> {

    /**
     * Reads the item from the local cache on the io scheduler.
     */
    override fun invoke(cacheConfig: CacheConfig, allowStaleCache: Boolean): Single<R> {
        return Single
            .fromCallable(
                ReadFromLocalCacheCallable(
                    this,
                    allowStaleCache,
                    cacheConfig
                )
            )
            .subscribeOn(Schedulers.io())
    }
}
