package com.daltanor.cortex.ui.main

import com.daltanor.cortex.models.events.RewardEvent
import io.reactivex.b0_2
import kotlin.jvm.internal.c0_2
import oe.b_2
import pd.c_2

/**
 * Holds fixed arguments for its whole lifetime. Each RewardEvent is passed to
 * MainViewModel.onInterceptedRewardStep together with them.
 */
class RewardEventForwarder(
    val context: b_2,
    val productId: String,
    val viewModel: MainViewModel,
    val startTime: Long,
    val endTime: Long,
    val scheduler: b0_2,
    val rewardRepository: c_2,
    val rewardTitle: String,
    val errorHandler: c0_2,
) : MainViewModel.RewardEventListener {
    override fun accept(event: RewardEvent) {
        MainViewModel.onInterceptedRewardStep(
            context,
            productId,
            viewModel,
            startTime,
            endTime,
            scheduler,
            rewardRepository,
            rewardTitle,
            errorHandler,
            event,
        )
    }

}
