/*
 * Picks the first narrative from a DiscoveryNarratives result and throws
 * CMSContentNotFoundException when there is none.
 */
package com.daltanor.cortex.sources

import com.daltanor.cortex.exceptions.CMSContentNotFoundException
import com.daltanor.cortex.models.cms.DiscoveryNarrative

import io.reactivex.functions.Function

internal object DiscoveryNarrativeMapper :
    Function<ContentfulSource.DiscoveryNarratives, DiscoveryNarrative> {
    /**
     * Any narratives after the first are ignored.
     */
    override fun apply(it: ContentfulSource.DiscoveryNarratives) = it.firstOrNull()
        ?: throw CMSContentNotFoundException("Discovery narrative not found")
}
