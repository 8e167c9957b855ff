/*
 * Action that ends a placement request's timeout: it hands the shared timer disposable to
 * disposeIfNotDisposed and logs the placement name. It throws UninitializedPropertyAccessException
 * when no disposable was stored.
 */
package com.daltanor.cortex.managers

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import kotlin.jvm.internal.Ref
import timber.log.Timber

/**
 * Class that implements the [Action] interface
 */
internal class TapjoyRequestTimeoutTask(
    private val timeout: Ref.ObjectRef<Disposable?>,
    private val placementName: String
) : Action {
    override fun run() {
        (timeout.element
                ?: throw UninitializedPropertyAccessException("lateinit property timeout has not been initialized"))
                .disposeIfNotDisposed()
        Timber.d("TimeoutTask for $placementName is canceled")
    }
}
