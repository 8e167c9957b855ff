/*
 * For one cache key, this builds a function from a cache config and a stale flag to a Single that
 * reads the local cache on the IO scheduler.
 */
package com.daltanor.cortex.sources

import com.daltanor.cortex.models.cms.ContentModelDefinition
import com.daltanor.cortex.models.firebase.CacheConfig

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

internal class LocalCacheSingleFactory(
    val source: ContentfulSource,
    val cacheKey: String,
    val listType: Class<*>,
    val fullCacheKey: String,
    val lang: String,
    val itemDefinition: ContentModelDefinition<*>
) : (CacheConfig, Boolean) -> Single<List<Any>> {
    /**
     * Single.fromCallable runs a fresh LocalCacheLookup on each subscription, not when invoke is
     * called.
     */
    override fun invoke(
        cacheConfig: CacheConfig,
        allowStaleCache: Boolean
    ) = Single.fromCallable<List<Any>>(LocalCacheLookup(
            this,
            allowStaleCache,
            cacheConfig
        ))
        .subscribeOn(Schedulers.io())
}
