package com.daltanor.cortex.managers

import com.daltanor.cortex.exceptions.TapjoyContentNotAvailableException
import com.daltanor.cortex.models.ContentReady
import com.daltanor.cortex.models.ContentShow
import com.daltanor.cortex.models.PlacementState
import com.daltanor.cortex.models.RewardedVideo
import com.daltanor.cortex.models.RewardedVideoCurrency
import com.daltanor.cortex.utils.now
import g.c.c0
import g.c.e0
import m.a.a
import org.threeten.bp.b

internal class RewardedVideoSubscriber(
        private val manager: TapjoyManager,
        private val rewardType: RewardedVideoCurrency,
        private val placementName: String,
        private val startTime: Long
) : e0<RewardedVideo> {

    override fun subscribe(emitter: c0<RewardedVideo>) {
        a.h("getRewardedVideo: Getting placement")
        val disposable = manager.getPlacement(rewardType, placementName, b.j(45L).v())
                .i { placementState: PlacementState ->
                    if (placementState is ContentReady) {
                        manager.analyticsManager.eventActionTapjoyRewardedVideoReady(placementName)
                    } else if (placementState is ContentShow) {
                        manager.analyticsManager.eventActionTapjoyRewardedVideoShow(placementName)
                    }
                }
                .k { throwable: Throwable ->
                    if (throwable is TapjoyContentNotAvailableException) {
                        manager.analyticsManager.eventActionTapjoyRewardedVideoNotAvailable(placementName)
                    } else {
                        manager.analyticsManager.eventActionTapjoyRewardedVideoFailed(placementName, throwable.message
                                ?: "Unknown")
                    }
                }
                .g0({ state: PlacementState ->
                    a.h("getRewardedVideo: ${state.javaClass.simpleName}")
                    // Success is emitted only when content is ready and still available; other
                    // states are only logged, leaving the result pending.
                    if (state is TJContentReady && state.tjPlacement.isContentAvailable()) {
                        a.h("fetchRewardVideo: Success took ${now() - startTime}ms")
                        emitter.onSuccess(TJRewardedVideo(rewardType, state.tjPlacement))
                    }
                }, { throwable: Throwable ->
                    a.k(throwable)
                    // Elapsed time is logged after the error is emitted, measured from startTime.
                    emitter.onError(throwable)
                    a.h("fetchRewardVideo: Error took ${now() - startTime}ms")
                })

        g.c.r0.a.a(disposable, manager.disposable)
    }
}
