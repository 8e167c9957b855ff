package com.daltanor.cortex.managers

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import kotlin.jvm.internal.Ref
import timber.log.Timber

/**
 * Runs when a Tapjoy content request is cancelled: disposes the request's timeout timer, if one
 * was started, so it does not fire after the subscriber is gone.
 */
internal class RequestContentOnCancel(
    private val timeout: Ref.ObjectRef<Disposable?>,
    private val placementName: String?
) : Action {
    override fun run() {
        timeout.element?.let { if (!it.isDisposed) it.dispose() }
        Timber.d("TimeoutTask for $placementName is canceled")
    }
}
