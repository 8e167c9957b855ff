@file:JvmName("RxUtilsKt")

package com.daltanor.cortex.utils

import app.util.toCompletableIgnoringErrors
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import timber.log.Timber
import java.util.concurrent.TimeUnit

/** Keeps the subscription until [compositeDisposable] is cleared. */
fun Disposable.addTo(compositeDisposable: CompositeDisposable) {
    compositeDisposable.add(this)
}

/** Runs the Single for its effect only; an error completes. */
fun <T> Single<T>.completeIgnoreError(): Completable = toCompletableIgnoringErrors()

/**
 * The first item (for a BehaviorSubject, its current value counts) that passes [filter], or an
 * [RxTimeoutException] with [errorMessage] when none arrives within [timeoutMs].
 */
fun <T> Observable<T>.singleOrTimeout(
    errorMessage: String,
    timeoutMs: Long,
    filter: (T) -> Boolean
): Single<T> = this.filter { filter(it) }
    .timeout(timeoutMs, TimeUnit.MILLISECONDS)
    .firstOrError()
    .onErrorResumeNext { error: Throwable ->
        Single.error(if (error is java.util.concurrent.TimeoutException) RxTimeoutException(errorMessage) else error)
    }

/** An error consumer that only logs. */
fun errMsg(throwable: Throwable) {
    Timber.w(throwable)
}
