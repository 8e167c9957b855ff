package app.valbetec

import io.reactivex.SingleObserver
import io.reactivex.SingleSource
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Awaits for completion of the given [Single] and
 * either throws corresponding exception or returns the emitted value if only emitted.
 *
 * This suspending function is cancellable.
 * If the [Job] of the current coroutine is cancelled, the subscription on the given [Single]
 * is disposed immediately.
 */
suspend fun <T : Any> SingleSource<T>.awaitSingle(): T = suspendCancellableCoroutine { cont ->
    subscribe(object : SingleObserver<T> {
        override fun onSubscribe(d: Disposable) {
            // If the coroutine is cancelled before the Single finishes, the subscription is
            // disposed.
            cont.disposeOnCancel(d)
        }
        override fun onSuccess(t: T) {
            cont.resume(t)
        }

        override fun onError(error: Throwable) {
            cont.resumeWithException(error)
        }

    })
}

/**
 * Runs only when the continuation is cancelled, not on a normal resume.
 */
internal fun CancellableContinuation<*>.disposeOnCancel(d: Disposable) = invokeOnCancellation { d.dispose() }
