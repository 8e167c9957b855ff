/*
 * pushDailyBonusLoot edits and re-emits the caller's list itself. The other two copy the subject's
 * current list first, which leaves earlier emissions unchanged. Only the first matching item is
 * replaced, and none of the three emits when no item matches.
 */
package achievement

import com.daltanor.cortex.models.Resource
import com.daltanor.cortex.models.RewardedVideo
import com.daltanor.cortex.models.ui.CareerRow
import com.daltanor.cortex.models.ui.DailyBanner
import io.reactivex.subjects.BehaviorSubject

/**
 * Replaces single items of cached list resources and re-emits them.
 */
internal object ResourceListUpdates {

    fun pushDailyBonusLoot(
        subject: BehaviorSubject<Resource<MutableList<Any>>>,
        data: MutableList<Any>,
        resource: Resource<out RewardedVideo>?
    ) {
        val dailyBannerIndex: Int = data.indexOfFirst { it is DailyBanner && it.isDailyBonusLoot }
        if (dailyBannerIndex >= 0) {
            // isReward is true only when the status equals 0. A null resource gives false and
            // clears the rewarded video.
            data[dailyBannerIndex] = (data[dailyBannerIndex] as DailyBanner).copy(
                isReward = resource?.status == 0,
                rewardedVideo = resource?.data
            )
            subject.onNext(Resource.success(data))
        }
    }

    fun pushDailyBonus(subject: BehaviorSubject<Resource<MutableList<Any>>>, emission: DailyBanner) {
        val data = subject.value?.data ?: return

        val achievementId = emission.achievementId
        // Matches by achievementId, so the whole banner is swapped in rather than merged.
        val dailyBannerIndex: Int = data.indexOfFirst { it is DailyBanner && it.achievementId == achievementId }
        if (dailyBannerIndex < 0) return

        val newData = data.toMutableList()
        newData[dailyBannerIndex] = emission
        subject.onNext(Resource.success(newData))
    }

    fun pushCareerRow(subject: BehaviorSubject<Resource<MutableList<CareerRow>>>, newCareerRow: CareerRow) {
        // Nothing is emitted when the subject has no value or no data yet.
        val oldData = subject.value?.data ?: return
        val index = oldData.indexOfFirst {
            it.careerId == newCareerRow.careerId
        }
        if (index < 0) return

        val newData = oldData.toMutableList()
        newData[index] = newCareerRow
        subject.onNext(Resource.success(newData))
    }
}
