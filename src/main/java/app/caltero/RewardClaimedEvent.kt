/*
 * Defines the navigation events emitted after a reward claim. Silver claims carry the wallet, XP
 * claims carry the level info, and combined claims carry both amounts with the level info.
 * rewardId may be null, and the open base class can also be created on its own.
 */
package app.caltero

import com.daltanor.cortex.models.api.profile.LevelInfo
import com.daltanor.cortex.models.api.wallet.SilverWallet
import com.daltanor.cortex.ui.base.BaseViewModel.NavigationDestination

open class RewardClaimedEvent : NavigationDestination {
    data class BonusSilverRewardClaimed(
        val amount: Int,
        val rewardId: String?,
        val silverWallet: SilverWallet
    ) : RewardClaimedEvent()

    data class BonusXpRewardClaimed(
        val amount: Int,
        val rewardId: String?,
        val levelInfo: LevelInfo
    ) : RewardClaimedEvent()

    data class MultiRewardsClaimed(
        val silverAmount: Int,
        val xpAmount: Int,
        val rewardId: String?,
        val levelInfo: LevelInfo
    ) : RewardClaimedEvent()
}
