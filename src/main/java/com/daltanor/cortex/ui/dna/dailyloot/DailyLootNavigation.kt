package com.daltanor.cortex.ui.dna.dailyloot

import com.daltanor.cortex.models.RewardedVideo
import com.daltanor.cortex.ui.base.BaseViewModel

/**
 * What the daily loot screen and its bonus dialog do next: offer the bonus video in the bonus
 * dialog, show a rewarded video, show loading, close the bonus dialog, or report an error.
 */
sealed class DailyLootNavigation : BaseViewModel.Navigation {
    class ShowDailyLootBonusDialog(val rewardedVideo: RewardedVideo) : DailyLootNavigation()

    class ShowRewardedVideo(val rewardedVideo: RewardedVideo) : DailyLootNavigation()

    class DismissDailyLootBonusDialog : DailyLootNavigation()

    class Loading : DailyLootNavigation()

    class Error(val msg: String) : DailyLootNavigation()
}
