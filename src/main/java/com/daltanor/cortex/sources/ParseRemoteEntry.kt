/*
 * Maps a fetched CDAEntry to a model object during a remote read: parses it with the definition's
 * parser and the function's locale, then caches it under the function's full key with the cache
 * config's data version and the definition's model version. The cache write finishes before the
 * value is returned downstream.
 */
package com.daltanor.cortex.sources

import com.contentful.java.cda.CDAEntry
import com.daltanor.cortex.models.firebase.CacheConfig

import io.reactivex.functions.Function

/**
 * Function to parse [CDAEntry] received from remote and store the result in the cache
 */
internal class ParseRemoteEntry<T : Any>(
    private val function: ReadFromRemoteServerFunction<T>,
    private val cacheConfig: CacheConfig
) : Function<CDAEntry, T> {
    override fun apply(t: CDAEntry): T {
        function.source.v("queryOne: readFromRemoteServer: data fetched from remote server")
        val result = function.itemDefinition.parser(t, function.locale) as T
        function.source.v("queryOne: readFromRemoteServer: saving to cache")
        function.source.putInCache(
            function.fullCacheKey,
            result,
            function.lang,
            cacheConfig.dataVersion,
            function.itemDefinition.modelVersion
        )
        return result
    }
}
