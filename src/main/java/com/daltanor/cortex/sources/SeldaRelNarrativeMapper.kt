/*
 * Picks the first narrative from a SeldaRelNarratives result and throws
 * CMSContentNotFoundException when there is none.
 */
package com.daltanor.cortex.sources

import com.daltanor.cortex.exceptions.CMSContentNotFoundException
import com.daltanor.cortex.models.cms.SeldaRelNarrative

import io.reactivex.functions.Function

internal object SeldaRelNarrativeMapper :
    Function<ContentfulSource.SeldaRelNarratives, SeldaRelNarrative> {
    /**
     * Any narratives after the first are ignored.
     */
    override fun apply(it: ContentfulSource.SeldaRelNarratives) = it.firstOrNull()
        ?: throw CMSContentNotFoundException("Gaming mode narrative not found")
}
