/*
 * Builds a function that fetches all entries of one content type from the Contentful client. It
 * maps them through RemoteEntriesMapper, which also caches the result, logs failures, and
 * subscribes on the IO scheduler.
 */
package com.daltanor.cortex.sources

import com.contentful.java.cda.CDAEntry
import com.daltanor.cortex.models.cms.ContentModelDefinition
import com.daltanor.cortex.models.firebase.CacheConfig

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.Locale

internal class RemoteSingleFactory(
    val source: ContentfulSource,
    val itemDefinition: ContentModelDefinition<*>,
    val listType: Class<*>,
    val locale: Locale,
    val fullCacheKey: String,
    val lang: String
) : (CacheConfig) -> Single<*> {
    /**
     * include(10) asks Contentful to resolve linked entries up to ten levels deep. firstOrError
     * takes the first emitted array and errors if none arrives.
     */
    override fun invoke(cacheConfig: CacheConfig) = source
        .client
        .observe(CDAEntry::class.java)
        .withContentType(itemDefinition.contentTypeId)
        .include(10)
        .all()
        .firstOrError()
        .map(RemoteEntriesMapper(this, cacheConfig))
        .doOnError(RemoteErrorLogger(this))
        .subscribeOn(Schedulers.io())
}
