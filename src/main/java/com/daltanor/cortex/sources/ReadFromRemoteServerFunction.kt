/*
 * Fetches one entry by id from Contentful, limited to the definition's content type with links
 * resolved up to ten levels, then parses and caches it through ParseRemoteEntry. Errors reach
 * RemoteFunctionErrorLogger and still fail the Single; the work is subscribed on the io scheduler.
 */
package com.daltanor.cortex.sources

import com.contentful.java.cda.CDAEntry
import com.daltanor.cortex.models.cms.ContentModelDefinition
import com.daltanor.cortex.models.firebase.CacheConfig

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Locale

internal class ReadFromRemoteServerFunction<T : Any>(
    internal val source: ContentfulSource,
    internal val itemDefinition: ContentModelDefinition<T>,
    internal val entryId: String,
    internal val locale: Locale,
    internal val fullCacheKey: String,
    internal val lang: String
) : (CacheConfig) -> Single<T> {

    override fun invoke(cacheConfig: CacheConfig): Single<T> {
        return source.client.observe(CDAEntry::class.java)
            .withContentType(itemDefinition.contentTypeId)
            .include(10)
            .one(entryId)
            .firstOrError()
            .map(ParseRemoteEntry(this, cacheConfig))
            .doOnError(RemoteFunctionErrorLogger(this))
            .subscribeOn(Schedulers.io())
    }
}
