package com.daltanor.cortex.managers

import io.reactivex.disposables.Disposable

/** Disposes this subscription unless it has already ended or been disposed. */
internal fun Disposable.disposeIfNotDisposed() {
    if (!isDisposed) dispose()
}
