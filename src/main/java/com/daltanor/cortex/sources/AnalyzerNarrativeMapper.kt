/*
 * Picks the first narrative from an AnalyzerNarratives result and throws
 * CMSContentNotFoundException when there is none.
 */
package com.daltanor.cortex.sources

import com.daltanor.cortex.exceptions.CMSContentNotFoundException
import com.daltanor.cortex.models.cms.AnalyzerNarrative

import io.reactivex.functions.Function

internal object AnalyzerNarrativeMapper :
    Function<ContentfulSource.AnalyzerNarratives, AnalyzerNarrative> {
    /**
     * Any narratives after the first are ignored.
     */
    override fun apply(it: ContentfulSource.AnalyzerNarratives) = it.firstOrNull()
        ?: throw CMSContentNotFoundException("Analyzer narrative not found")
}
