/*
 * Picks the first narrative from an AchievementNarratives result and throws
 * CMSContentNotFoundException when there is none.
 */
package com.daltanor.cortex.sources

import com.daltanor.cortex.exceptions.CMSContentNotFoundException
import com.daltanor.cortex.models.cms.AchievementNarrative

import io.reactivex.functions.Function

internal object AchievementNarrativeMapper :
    Function<ContentfulSource.AchievementNarratives, AchievementNarrative> {
    /**
     * Any narratives after the first are ignored.
     */
    override fun apply(it: ContentfulSource.AchievementNarratives) = it.firstOrNull()
        ?: throw CMSContentNotFoundException("Achievement narrative not found")
}
