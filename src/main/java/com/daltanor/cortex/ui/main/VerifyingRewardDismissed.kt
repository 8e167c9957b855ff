/*
 * Dismiss callback for the verifying-reward toast; it only logs the reward and changes no state.
 */
package com.daltanor.cortex.ui.main

import app.zenledor.IncomingVideoReward
import timber.log.Timber

internal object VerifyingRewardDismissed : (IncomingVideoReward) -> Unit {
    override fun invoke(reward: IncomingVideoReward) {
        Timber.i("showVerifyingRewardToast: onDismiss cortex_toast_verifying_reward, $reward")
    }
}
