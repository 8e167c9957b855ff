/*
 * Bridges Tapjoy placement callbacks for one content request into two reactive sinks: the
 * per-request emitter passed in by TapjoyRequestContentSubscriber, and the placementStateSubject
 * shared on tapjoyManager. Request success, ready and show states go to both sinks. Dismiss,
 * reward and video states go only to the shared subject. Failures and missing content end the
 * emitter with an error. The callbacks that end the request (ready, failure, no content) first
 * hand the parent's timeout disposable to disposeIfNotDisposed, and the show time is kept to
 * measure rewarded video durations for analytics.
 */
package com.daltanor.cortex.managers

import com.daltanor.cortex.exceptions.TapjoyContentNotAvailableException
import com.daltanor.cortex.exceptions.TapjoyRequestFailureException
import com.daltanor.cortex.models.PlacementState
import com.daltanor.cortex.models.RewardedVideoCurrency
import com.daltanor.cortex.utils.now
import com.tapjoy.TJActionRequest
import com.tapjoy.TJError
import com.tapjoy.TJPlacement
import com.tapjoy.TJPlacementListener
import com.tapjoy.TJPlacementVideoListener
import io.reactivex.FlowableEmitter
import timber.log.Timber

/**
 * Class that implements the [TJPlacementListener] interface
 */
class TapjoyPlacementListener internal constructor(
    private val parent: TapjoyRequestContentSubscriber,
    private val startTime: Long,
    private val emitter: FlowableEmitter<PlacementState>
) : TJPlacementListener {
    /**
     * Set in onContentShow and null until then, so a dismiss or completion before a show subtracts
     * zero and reports the raw now() value as the duration.
     */
    private var showTime: Long? = null

    /**
     * Throws UninitializedPropertyAccessException if the parent's timeout reference holds no
     * disposable.
     */
    private fun onContentNotAvailable(placement: TJPlacement) {
        (parent.timeout.element
                ?: throw UninitializedPropertyAccessException("lateinit property timeout has not been initialized"))
                .disposeIfNotDisposed()
        Timber.v("onContentNotAvailable took ${now() - startTime}ms")

        emitter.onError(TapjoyContentNotAvailableException("Content not available"))
    }

    /**
     * Called when the user clicks on the content
     */
    override fun onClick(placement: TJPlacement) {
        Timber.v("onClick")
    }

    /**
     * Called when the content is dismissed
     */
    override fun onContentDismiss(placement: TJPlacement) {
        // Dismiss is published only to the shared subject, so the per-request emitter neither
        // receives it nor completes here.
        val dismiss = TJContentDismiss(parent.rewardType, placement)

        parent.tapjoyManager.placementStateSubject.onNext(dismiss)

        // Analytics are sent only for Silver rewards, with the duration measured from showTime,
        // e.g. a show at 1000 and a dismiss at 16000 gives 15000.
        if (parent.rewardType == RewardedVideoCurrency.Silver) {
            parent.tapjoyManager.analyticsManager.eventActionTapjoyRewardedVideoDismissed(
                    parent.placementName,
                    now() - (showTime ?: 0L)
            )
        }

        Timber.v("onContentDismiss")
    }

    /**
     * Called on [TJPlacement.requestContent] when the content is ready for display
     */
    override fun onContentReady(placement: TJPlacement) {
        (parent.timeout.element
                ?: throw UninitializedPropertyAccessException("lateinit property timeout has not been initialized"))
                .disposeIfNotDisposed()

        // The logged delay runs from the subscription start time given by
        // TapjoyRequestContentSubscriber, not from onRequestSuccess.
        Timber.v("onContentReady took ${now() - startTime}ms")

        val ready = TJContentReady(parent.rewardType, placement)

        // Ready goes to the shared subject first, then to the request emitter, and the emitter is
        // not completed here.
        parent.tapjoyManager.placementStateSubject.onNext(ready)
        emitter.onNext(ready)
    }


    /**
     * Called when the content is presented on the screen; records the show time and
     * listens for the video events of the placement
     */
    override fun onContentShow(tjPlacement: TJPlacement) {

        // Recorded first so that the video and dismiss callbacks measure from the moment the
        // content appeared.
        showTime = now()

        Timber.v("onContentShow took ${now() - startTime}ms")

        // Stored for every reward type, not only Silver.
        parent.tapjoyManager.cortexPref.lastTapjoyOfferwallTimestamp = now()

        val show = TJContentShow(parent.rewardType, tjPlacement)

        parent.tapjoyManager.placementStateSubject.onNext(show)
        emitter.onNext(show)

        // Attached only at show time. Its callbacks build states from the captured tjPlacement and
        // use their own nullable placement argument only for logging.
        tjPlacement.setVideoListener(object : TJPlacementVideoListener {
            override fun onVideoComplete(placement: TJPlacement?) {
                Timber.v("onVideoComplete: TJPlacementVideoListener: ${placement?.guid}")

                parent.tapjoyManager.placementStateSubject.onNext(
                        TJContentVideoCompleted(
                                parent.rewardType,
                                tjPlacement
                        )
                )

                // Same Silver-only rule and showTime-based duration as in onContentDismiss.
                if (parent.rewardType == RewardedVideoCurrency.Silver) {
                    parent.tapjoyManager.analyticsManager.eventActionTapjoyRewardedVideoCompleted(
                            parent.placementName,
                            now() - (showTime ?: 0L)
                    )
                }
            }

            override fun onVideoError(placement: TJPlacement?, s: String?) {
                Timber.v("onVideoError: TJPlacementVideoListener: ${placement?.guid}")
                // The error text s may be null and is passed on unchanged.
                parent.tapjoyManager.placementStateSubject.onNext(
                        TJContentVideoError(
                                parent.rewardType,
                                tjPlacement,
                                s
                        )
                )
            }

            override fun onVideoStart(placement: TJPlacement?) {
                Timber.v("onVideoStart: TJPlacementVideoListener: ${placement?.guid}")
                parent.tapjoyManager.placementStateSubject.onNext(
                        TJContentVideoStarted(
                                parent.rewardType,
                                tjPlacement
                        )
                )
            }
        })
    }

    /**
     * Called on a purchase request; it is only logged
     */
    override fun onPurchaseRequest(
            placement: TJPlacement,
            tjActionRequest: TJActionRequest,
            data: String
    ) {
        Timber.v("onPurchaseRequest")
    }

    /**
     * Called when the request for the content has failed
     */
    override fun onRequestFailure(placement: TJPlacement, e: TJError?) {
        (parent.timeout.element
                ?: throw UninitializedPropertyAccessException("lateinit property timeout has not been initialized"))
                .disposeIfNotDisposed()

        // When e is null both outputs fall back to fixed text: the exception carries "Unknown
        // Tapjoy error" while the log line shows "??".
        val message = e?.message ?: "Unknown Tapjoy error"
        Timber.e("onRequestFailure took ${now() - startTime}ms ${e?.let { message } ?: "??"}")

        emitter.onError(TapjoyRequestFailureException(message))
    }

    /**
     * Called after content has been successfully requested. It may or may not have
     * content associated with it, so isContentAvailable() is checked to know whether the content is
     * actually available to be shown.
     */
    override fun onRequestSuccess(placement: TJPlacement) {
        Timber.v("onRequestSuccess took ${now() - startTime}ms")

        val success = TJRequestSuccess(parent.rewardType, placement)

        parent.tapjoyManager.placementStateSubject.onNext(success)
        emitter.onNext(success)

        // Checked after success was emitted, so a request with no content delivers
        // TJRequestSuccess and then TapjoyContentNotAvailableException on the same emitter.
        if (!placement.isContentAvailable) {
            onContentNotAvailable(placement)
            return
        }
    }

    /**
     * Called on a reward request; forwards it as a placement state
     */
    override fun onRewardRequest(
            placement: TJPlacement,
            tjActionRequest: TJActionRequest,
            data: String,
            amount: Int
    ) {
        // Only the placement and reward type are forwarded; the amount, action request and data
        // arguments are not used.
        val request = TJRewardRequest(parent.rewardType, placement)

        parent.tapjoyManager.placementStateSubject.onNext(request)

        Timber.v("onRewardRequest")
    }
}
