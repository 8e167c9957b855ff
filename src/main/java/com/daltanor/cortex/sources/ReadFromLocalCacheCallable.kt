/*
 * Does one cache lookup for a read function, using its full key, type, language and model version
 * with the data version of the given cache config; cacheKey only appears in the log.
 */
package com.daltanor.cortex.sources

import com.daltanor.cortex.exceptions.CMSContentNotInCacheException
import com.daltanor.cortex.models.firebase.CacheConfig

import java.util.concurrent.Callable

/**
 * Looks up the item in the cache; fails with [CMSContentNotInCacheException] when it is not there.
 */
internal class ReadFromLocalCacheCallable<R>(
    private val function: ReadFromLocalCacheFunction<R>,
    private val allowStaleCache: Boolean,
    private val cacheConfig: CacheConfig
) : Callable<R> {
    override fun call(): R {
        function.source.v("queryOne: readFromLocalCache: ${function.cacheKey} allowStaleCache=$allowStaleCache dataVersion=${cacheConfig.dataVersion}")
        // With allowStaleCache true, the version and age checks are skipped but the language must
        // still match.
        val value = function.source.getFromCache<R>(
                function.itemType,
                function.fullCacheKey,
                function.lang,
                cacheConfig.dataVersion,
                function.itemDefinition.modelVersion,
                allowStaleCache
            )
        function.source.v("queryOne: has cache value ${value != null}")
        // A null result throws CMSContentNotInCacheException, so the Single fails instead of
        // emitting null.
        if (null != value) return value
        throw CMSContentNotInCacheException("${function.fullCacheKey} not in cache")
    }
}
