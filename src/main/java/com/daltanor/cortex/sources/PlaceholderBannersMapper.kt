/*
 * Turns a MediaAssetTable's banner placeholder items into Banner objects ordered by sortIndex,
 * with items lacking one placed last.
 */
package com.daltanor.cortex.sources

import com.daltanor.cortex.models.api.achievement.Banner
import com.daltanor.cortex.models.cms.MediaAssetTable

import io.reactivex.functions.Function

internal object PlaceholderBannersMapper : Function<MediaAssetTable, List<Banner>> {
    override fun apply(t: MediaAssetTable): List<Banner> =
        t.achievementBannerPlaceholderItems.sortedBy { it.sortIndex ?: Int.MAX_VALUE }.map(::Banner)
}
