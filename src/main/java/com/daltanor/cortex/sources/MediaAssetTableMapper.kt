/*
 * Picks the first table from a MediaAssetTables result and throws CMSContentNotFoundException when
 * there is none.
 */
package com.daltanor.cortex.sources

import com.daltanor.cortex.exceptions.CMSContentNotFoundException
import com.daltanor.cortex.models.cms.MediaAssetTable

import io.reactivex.functions.Function

internal object MediaAssetTableMapper :
    Function<ContentfulSource.MediaAssetTables, MediaAssetTable> {
    /**
     * Any tables after the first are ignored.
     */
    override fun apply(it: ContentfulSource.MediaAssetTables) = it.firstOrNull()
        ?: throw CMSContentNotFoundException("Media asset table not found")
}
