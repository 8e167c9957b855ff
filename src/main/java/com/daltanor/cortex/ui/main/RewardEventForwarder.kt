/*
 * Adapts MainViewModel.RewardEventListener to MainViewModel.onInterceptedRewardStep: the
 * constructor captures everything the step needs, and accept passes it on unchanged with the
 * incoming event last.
 */
package com.daltanor.cortex.ui.main

import com.daltanor.cortex.models.events.RewardEvent
import io.reactivex.Scheduler
import kotlin.jvm.internal.Ref.ObjectRef
import io.reactivex.subjects.PublishSubject
import io.reactivex.disposables.Disposable

class RewardEventForwarder(
    val context: PublishSubject<RewardEvent>,
    val productId: String,
    val viewModel: MainViewModel,
    val startTime: Long,
    val endTime: Long,
    val scheduler: Scheduler,
    val rewardRepository: Disposable,
    val rewardTitle: String,
    val errorHandler: ObjectRef<Disposable?>,
) : MainViewModel.RewardEventListener {
    /**
     * errorHandler is a shared ObjectRef box, so a Disposable stored in it is seen by every holder
     * on later events.
     */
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
