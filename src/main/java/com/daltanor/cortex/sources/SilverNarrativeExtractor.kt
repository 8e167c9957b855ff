/*
 * Picks the first SilverNarrative from the list for a map step; an empty list fails the stream
 * with CMSContentNotFoundException instead of emitting null.
 */
package com.daltanor.cortex.sources

import com.daltanor.cortex.exceptions.CMSContentNotFoundException
import com.daltanor.cortex.models.cms.SilverNarrative

import io.reactivex.functions.Function

internal object SilverNarrativeExtractor : Function<ContentfulSource.SilverNarratives, SilverNarrative> {
    override fun apply(t: ContentfulSource.SilverNarratives): SilverNarrative =
        t.firstOrNull() ?: throw CMSContentNotFoundException("Silver narrative not found")
}
