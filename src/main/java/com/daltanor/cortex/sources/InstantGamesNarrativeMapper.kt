/*
 * Picks the first narrative from an InstantGamesNarratives result and throws
 * CMSContentNotFoundException when there is none.
 */
package com.daltanor.cortex.sources

import com.daltanor.cortex.exceptions.CMSContentNotFoundException
import com.daltanor.cortex.models.cms.InstantGamesNarrative

import io.reactivex.functions.Function

internal object InstantGamesNarrativeMapper :
    Function<ContentfulSource.InstantGamesNarratives, InstantGamesNarrative> {
    /**
     * Any narratives after the first are ignored, so an empty result is the only failing case.
     */
    override fun apply(it: ContentfulSource.InstantGamesNarratives) = it.firstOrNull()
        ?: throw CMSContentNotFoundException("Instant games narrative not found")
}
