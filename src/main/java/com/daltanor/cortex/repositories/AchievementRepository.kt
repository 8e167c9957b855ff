package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.RewardedVideo
import com.daltanor.cortex.models.api.achievement.Banner
import com.daltanor.cortex.models.api.achievement.BannerLayout
import com.daltanor.cortex.models.ui.DailyBanner
import io.reactivex.subjects.BehaviorSubject

internal fun BehaviorSubject<Resource<List<Any>>>.postValueWithRewardedVideoResource(
    currentData: MutableList<Any>,
    videoResource: Resource<out RewardedVideo>?
) {
    // Only the first daily bonus loot banner is updated.
    val bannerIndex = currentData.indexOfFirst { (it as? DailyBanner)?.isDailyBonusLoot ?: false }

    if (bannerIndex >= 0) {
        // A null videoResource leaves isLoading false and rewardedVideo null.
        currentData[bannerIndex] = (currentData[bannerIndex] as DailyBanner).copy(
            isLoading = videoResource?.status == 0,
            rewardedVideo = videoResource?.data
        )
    }

    // This emits even when no banner matched.
    onNext(Resource.success(currentData))
}

internal fun BehaviorSubject<Resource<List<Any>>>.postValueWithUpdatedBanner(
    achievementId: String,
    banner: DailyBanner
) {
    // Nothing is emitted when there is no current data.
    val currentData = getValue()?.data?.toMutableList() ?: return
    val bannerIndex =
        currentData.indexOfFirst { (it as? DailyBanner)?.achievementId == achievementId }

    if (bannerIndex >= 0) {
        currentData[bannerIndex] = banner
    }
    onNext(Resource.success(currentData))
}

/**
 * A layout of these banners, as for the placeholder banners from the CMS: the reset time is the
 * earliest next reset of their achievements, or 0 when none has one (as BannerLayout's own
 * constructor decides it).
 */
internal fun List<Banner>.toBannerLayout(): BannerLayout =
    BannerLayout(mapNotNull { it.achievement.progress.nextResetTime }.minOrNull() ?: 0L, this)
