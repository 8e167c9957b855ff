package com.daltanor.cortex.ui.dna.dailyloot

import com.daltanor.cortex.models.RewardedVideo
import com.daltanor.cortex.models.api.reward.DailyLootBonusVideoState
import com.daltanor.cortex.models.cms.CustomLayout

data class DailyLootBannerViewData(
        /**
         * Today's rewarded video state of current user. If null, the custom layout should be hidden.
         */
        val todaysBonusVideoState: DailyLootBonusVideoState?,
        /**
         * The rewarded video that would link to the [DailyLootBannerViewData.todaysBonusVideoState].
         */
        val rewardedVideo: RewardedVideo? = null,
        val customLayout: CustomLayout? = null
) {
    /**
     * Only the video state decides eligibility. A null rewardedVideo or customLayout has no
     * effect.
     */
    fun isEligibleForBonus(): Boolean = todaysBonusVideoState != null
    /**
     * Uses the same test as eligibility.
     */
    fun isShowBanner(): Boolean = isEligibleForBonus()
}
