/*
 * Turns a fetched entry array into the typed content list and writes that list to the local cache
 * before returning it.
 */
package com.daltanor.cortex.sources

import com.contentful.java.cda.CDAArray
import com.contentful.java.cda.CDAEntry
import com.daltanor.cortex.models.firebase.CacheConfig

import io.reactivex.functions.Function

internal class RemoteEntriesMapper(
    private val outer: RemoteSingleFactory,
    private val cacheConfig: CacheConfig
) : Function<CDAArray, List<Any>> {
    override fun apply(array: CDAArray): List<Any> {
        outer.source.v("queryAll: readFromRemoteServer: data fetched from remote server")
        // listType is instantiated reflectively, so it must be a MutableList class with an
        // accessible no-argument constructor.
        val list = outer.listType.newInstance() as MutableList<Any>
        // Items that are not entries are skipped, and entries the parser maps to null are dropped.
        // For example, three entries with one unparsable entry yield two items.
        list.addAll(
            array.items()
                .filterIsInstance<CDAEntry>()
                .map { outer.itemDefinition.parser.invoke(it, outer.locale) }
                .filterNotNull()
        )

        outer.source.v("queryAll: readFromRemoteServer: saving to cache")
        // The cache write stores the config's dataVersion and the model version, the same values
        // the cache lookup passes when reading.
        outer.source.putInCache(
            outer.fullCacheKey,
            list,
            outer.lang,
            cacheConfig.dataVersion,
            outer.itemDefinition.modelVersion
        )
        return list
    }
}
