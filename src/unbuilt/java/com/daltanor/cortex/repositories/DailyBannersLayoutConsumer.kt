/*
 * Consumes a loaded BannerLayout. It publishes the daily reset time, then either defers to the
 * envelope badge when there are no banners or builds and emits the daily banner list. When the
 * repository sees a bonus-loot banner, it may fetch a rewarded video and posts the list with the
 * current rewarded video value.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.managers.RewardedVideoPlacementType
import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.api.achievement.BannerLayout
import com.daltanor.cortex.models.ui.DailyBanner
import app.util.addTo
import com.daltanor.cortex.utils.singleOrTimeout

import io.reactivex.functions.Consumer

import timber.log.Timber

internal class DailyBannersLayoutConsumer(
    private val repository: DefaultAchievementRepository,
    private val currentDailyBanners: List<Any>?,
) : Consumer<BannerLayout> {
    override fun accept(bannerLayout: BannerLayout) {
        // This is sent before the empty check, so the reset time updates even when there are no
        // banners.
        repository._dailyResetTime.onNext(bannerLayout.dailyAchievementResetTime)
        // Without any banners, fall back to the envelope badge state
        if (bannerLayout.banners.isEmpty()) {
            // The badge subject is read through singleOrTimeout with a 250 ms limit; errors go to
            // Timber.e, and the subscription is tied to the repository's disposable.
            repository.achievementBadgeManager.envelopeBadgeSubject
                .singleOrTimeout(
                    "No envelope badge",
                    250L,
                    EnvelopeBadgeTimeoutHandler,
                )
                .subscribe(EnvelopeBadgeSubscriber(this), Timber::e)
                .addTo(repository.disposable)
            // Returning here leaves _dailyBanners without a new value.
            return
        }

        // The achievement OOBE card, if present, goes before the sorted daily banners
        val dailyBanners: List<Any> =
            buildList {
                // Only an OOBE card with id achievement_card is placed first; if the subject value
                // is null, no card is added.
                val oobeCard =
                    repository.oobeCardManager.oobeCardsSubject.getValue()
                        ?.find { it.id == "achievement_card" }
                if (oobeCard != null) add(oobeCard)

                addAll(
                    bannerLayout.banners
                        .map {
                            DailyBanner(it)
                        }.sortedWith(DailyBannerSortedByComparator()),
                )
            }

        when {
            repository.isBonusLootBannerAvailable(dailyBanners) -> {
                // A null currentDailyBanners, or no bonus-loot DailyBanner in it, gives null here.
                val bonusBanner = currentDailyBanners
                    ?.find { it is DailyBanner && it.isDailyBonusLoot } as? DailyBanner
                // True when no earlier bonus banner exists, when it lacks a rewarded video, or
                // when that video's content is no longer available.
                val requestAdIfNecessary =
                    bonusBanner == null ||
                        bonusBanner.rewardedVideo == null ||
                        !bonusBanner.rewardedVideo.isContentStillAvailable()
                Timber.d("fetchDailyBanners: shouldRequestAd=$requestAdIfNecessary")
                if (requestAdIfNecessary) {
                    repository.rewardedVideoSource.fetchRewardedVideo(
                        RewardedVideoPlacementType.DAILY_QUEST_BONUS_LOOT,
                    )
                }
                repository._dailyBanners.postValueWithRewardedVideoResource(
                    dailyBanners,
                    repository.rewardedVideoSubject.getValue(),
                )
            }
            else -> {
                repository._dailyBanners.onNext(Resource.success(dailyBanners))
            }
        }
    }
}
