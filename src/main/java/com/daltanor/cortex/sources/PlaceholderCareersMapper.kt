/*
 * Turns a MediaAssetTable's career placeholder items into Career objects ordered by sortIndex,
 * with items lacking one placed last.
 */
package com.daltanor.cortex.sources

import com.daltanor.cortex.models.api.achievement.Career
import com.daltanor.cortex.models.cms.MediaAssetTable

import io.reactivex.functions.Function

internal object PlaceholderCareersMapper : Function<MediaAssetTable, List<Career>> {
    override fun apply(t: MediaAssetTable): List<Career> =
        t.achievementCareerPlaceholderItems.sortedBy { it.sortIndex ?: Int.MAX_VALUE }.map(::Career)
}
