package app.valbetec

import io.reactivex.Single
import io.reactivex.SingleEmitter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.newCoroutineContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Creates cold [Single] that runs a given [block] in a Coroutine which bounded to lifetime [Single] subscription.
 * [Disposable] instance can be used for checking, cancelling the calculation and releasing
 * all resources related to this handle when the work is finished.
 *
 * @param context additional to [CoroutineScope.coroutineContext] context of coroutine.
 * @param block the coroutine code.
 */
fun <T : Any> createSingle(context: CoroutineContext = EmptyCoroutineContext,
                           block: suspend CoroutineScope.() -> T): Single<T> {
    // Throws IllegalArgumentException when a Job is supplied; cancellation must come from
    // disposing the subscription.
    require(context[Job] == null) {
        "Single context cannot contain job in it." +
                "Its lifecycle should be managed via Disposable handle. Had $context"
    }
    // GlobalScope gives the coroutine no parent job, so only dispose can stop it.
    return launchSingle(GlobalScope, context, block)
}

private fun <T : Any> launchSingle(scope: CoroutineScope,
                                   context: CoroutineContext,
                                   block: suspend CoroutineScope.() -> T): Single<T> = Single.create { emitter ->
    subscribeCoroutine(scope, context, block, emitter)
}

private fun <T : Any> subscribeCoroutine(scope: CoroutineScope,
                                         context: CoroutineContext,
                                         block: suspend CoroutineScope.() -> T,
                                         emitter: SingleEmitter<T>) {

    val newContext = scope.newCoroutineContext(context)
    val coroutine = SingleCoroutine(newContext, emitter)

    // Set before start, so a dispose that arrives while block is running still cancels the
    // coroutine.
    emitter.setCancellable(CoroutineCancellable(coroutine))
    // The work starts on each subscription, because Single.create runs this body once per
    // subscriber.
    coroutine.start(CoroutineStart.DEFAULT, coroutine, block)
}
