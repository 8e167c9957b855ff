/*
 * Bridges the manager's placement stream into a Single of a rewarded video. Subscribing requests
 * the placement, reports ready, shown, unavailable and failed outcomes to analytics, and succeeds
 * with a TJRewardedVideo once a TJContentReady state has content available. Errors from the
 * placement stream are logged and forwarded to the Single, and elapsed time since startTime is
 * logged on both paths.
 */
package com.daltanor.cortex.managers

import com.daltanor.cortex.exceptions.TapjoyContentNotAvailableException
import com.daltanor.cortex.models.ContentReady
import com.daltanor.cortex.models.ContentShow
import com.daltanor.cortex.models.PlacementState
import com.daltanor.cortex.models.RewardedVideo
import com.daltanor.cortex.models.RewardedVideoCurrency
import com.daltanor.cortex.utils.now
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import org.threeten.bp.Duration

internal class RewardedVideoSubscriber(
        private val manager: TapjoyManager,
        private val rewardType: RewardedVideoCurrency,
        private val placementName: String,
        private val startTime: Long
) : SingleOnSubscribe<RewardedVideo> {

    override fun subscribe(emitter: SingleEmitter<RewardedVideo>) {
        Timber.v("getRewardedVideo: Getting placement")
        // Duration.ofSeconds(45L).toMillis() passes 45000, that is 45 seconds in milliseconds, as
        // getPlacement's third argument.
        val disposable = manager.getPlacement(rewardType, placementName, Duration.ofSeconds(45L).toMillis())
                .doAfterNext { placementState: PlacementState ->
                    if (placementState is ContentReady) {
                        // doAfterNext runs after the subscriber below has handled each state, so a
                        // ready event is sent after the Single may already have succeeded.
                        manager.analyticsManager.eventActionTapjoyRewardedVideoReady(placementName)
                    } else if (placementState is ContentShow) {
                        manager.analyticsManager.eventActionTapjoyRewardedVideoShow(placementName)
                    }
                }
                .doOnError { throwable: Throwable ->
                    if (throwable is TapjoyContentNotAvailableException) {
                        // Content-unavailable errors get their own event; every other error is
                        // reported as a failure with its message, or "Unknown" when the message is
                        // null.
                        manager.analyticsManager.eventActionTapjoyRewardedVideoNotAvailable(placementName)
                    } else {
                        manager.analyticsManager.eventActionTapjoyRewardedVideoFailed(placementName, throwable.message
                                ?: "Unknown")
                    }
                }
                .subscribe({ state: PlacementState ->
                    Timber.v("getRewardedVideo: ${state.javaClass.simpleName}")
                    // Ready states without available content, and all other states, are skipped,
                    // leaving the Single pending until a later state or an error arrives.
                    if (state is TJContentReady && state.tjPlacement.isContentAvailable()) {
                        Timber.v("fetchRewardVideo: Success took ${now() - startTime}ms")
                        // The Single emitter delivers only the first success, so later ready
                        // states have no further effect.
                        emitter.onSuccess(TJRewardedVideo(rewardType, state.tjPlacement))
                    }
                }, { throwable: Throwable ->
                    Timber.w(throwable)
                    // doOnError above has already sent its analytics event by the time this
                    // handler runs.
                    emitter.onError(throwable)
                    Timber.v("fetchRewardVideo: Error took ${now() - startTime}ms")
                })

        // The placement subscription is owned by the manager's composite rather than the emitter,
        // so it lives until that composite is cleared or disposed.
        disposable.addTo(manager.disposable)
    }
}
