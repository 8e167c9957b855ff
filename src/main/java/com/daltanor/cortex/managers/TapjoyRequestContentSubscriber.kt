/*
 * Starts one Tapjoy content request for each subscription to a Flowable of PlacementState. It
 * first stores a timer disposable in the shared timeout reference, which TapjoyPlacementListener
 * and TapjoyRequestTimeoutTask read later. It then either errors the emitter when offline, or
 * requests the placement content with a listener bound to the same emitter and start time.
 */
package com.daltanor.cortex.managers

import com.daltanor.cortex.R
import com.daltanor.cortex.exceptions.TapjoySDKException
import com.daltanor.cortex.models.PlacementState
import com.daltanor.cortex.models.RewardedVideoCurrency
import com.daltanor.cortex.utils.now
import com.tapjoy.Tapjoy
import io.reactivex.Completable
import io.reactivex.FlowableEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.FlowableOnSubscribe
import kotlin.jvm.internal.Ref
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Class that implements the [j_2] interface
 */
internal class TapjoyRequestContentSubscriber constructor(
    val tapjoyManager: TapjoyManager,
    val timeout: Ref.ObjectRef<Disposable?>,
    val timeoutMs: Long,
    val placementName: String,
    val rewardType: RewardedVideoCurrency
) : FlowableOnSubscribe<PlacementState> {
    /**
     * Starts the timeout timer and requests the content of the placement
     */
    override fun subscribe(emitter: FlowableEmitter<PlacementState>) {
        // One timestamp is shared by the timeout action and the listener, so both measure from the
        // same start.
        val now = now()

        // Set up the timeout timer
        timeout.element = Completable.timer(timeoutMs, TimeUnit.MILLISECONDS)
            .doOnComplete(RequestContentTimeoutAction(this, now, emitter))
            .subscribe()

        // The connectivity check comes after the timer is stored, so the timer is already running
        // when the emitter is errored here.
        if (!tapjoyManager.networkManager.isConnected()) {
            emitter.onError(
                    TapjoySDKException(
                            tapjoyManager.context.getString(R.string.offline_dialog_internet_connection)
                    )
            )
            return
        }

        Timber.v("getPlacement.requestContent called")

        Tapjoy.getPlacement(placementName, TapjoyPlacementListener(this, now, emitter)).requestContent()
    }
}
