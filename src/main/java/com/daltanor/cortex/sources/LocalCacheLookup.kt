/*
 * Performs the synchronous local cache read behind the Single built by LocalCacheSingleFactory. It
 * uses that factory's list type, key, language and model version together with the data version
 * and staleness flag passed in.
 */
package com.daltanor.cortex.sources

import com.daltanor.cortex.exceptions.CMSContentNotInCacheException
import com.daltanor.cortex.models.firebase.CacheConfig

import java.util.concurrent.Callable

@Suppress("UNCHECKED_CAST")
internal class LocalCacheLookup(
    private val outer: LocalCacheSingleFactory,
    private val allowStaleCache: Boolean,
    private val cacheConfig: CacheConfig
) : Callable<List<Any>> {
    override fun call(): List<Any> {
        outer.source.v("queryAll: readFromLocalCache: ${outer.cacheKey} allowStaleCache=$allowStaleCache dataVersion=${cacheConfig.dataVersion}")
        // The cache result is cast to a nullable list, so a missing entry arrives here as null.
        val list = outer.source.getFromCache(
            outer.listType,
            outer.fullCacheKey,
            outer.lang,
            cacheConfig.dataVersion,
            outer.itemDefinition.modelVersion,
            allowStaleCache
        ) as List<Any>?

        outer.source.v("queryAll: has cache value ${list != null}")
        // A miss becomes CMSContentNotInCacheException, so the Single built from this callable
        // errors instead of emitting null.
        return list ?: throw CMSContentNotInCacheException("${outer.fullCacheKey} not in cache")
    }
}
