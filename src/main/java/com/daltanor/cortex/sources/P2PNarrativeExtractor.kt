/*
 * Reduces a P2PNarratives list to its first entry for a map step; an empty list fails with
 * CMSContentNotFoundException.
 */
package com.daltanor.cortex.sources

import com.daltanor.cortex.exceptions.CMSContentNotFoundException
import com.daltanor.cortex.models.cms.P2PNarrative

import io.reactivex.functions.Function

internal object P2PNarrativeExtractor : Function<ContentfulSource.P2PNarratives, P2PNarrative> {
    override fun apply(t: ContentfulSource.P2PNarratives): P2PNarrative =
        t.firstOrNull() ?: throw CMSContentNotFoundException("P2P narrative not found")
}
