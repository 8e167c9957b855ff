/*
 * Adapts an Apollo Cancelable to an RxJava Disposable, so disposing cancels the wrapped call and
 * isDisposed reports whether it was canceled.
 */
package com.daltanor.cortex.network

import com.apollographql.apollo.internal.util.Cancelable

import io.reactivex.disposables.Disposable

class CancelableDisposable internal constructor(private val cancelable: Cancelable): Disposable {
    override fun dispose() {
        cancelable.cancel()
    }

    override fun isDisposed(): Boolean {
        return cancelable.isCanceled
    }
}
