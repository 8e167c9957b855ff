/*
 * Returns a MediaAssetTable's persistent banner list unchanged, for use as an RxJava map function.
 */
package com.daltanor.cortex.sources

import com.daltanor.cortex.models.cms.MediaAssetTable
import com.daltanor.cortex.models.cms.PersistentBanner

import io.reactivex.functions.Function

internal object PersistentBannersExtractor : Function<MediaAssetTable, List<PersistentBanner>> {
    override fun apply(t: MediaAssetTable): List<PersistentBanner> = t.persistentBanners
}
