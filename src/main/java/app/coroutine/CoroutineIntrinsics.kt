/*
 * Turns suspending function values into unstarted continuations that skip any interceptor, plus an
 * `intercepted` helper that looks one up. When the function value's class extends
 * BaseContinuationImpl, its own `create` builds the state machine. Any other value is wrapped in a
 * small two-state continuation that calls it through the FunctionN interface, with the wrapper as
 * its continuation. Both builders first pass the completion through `probeCoroutineCreated`.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

public fun <T> (suspend () -> T).createCoroutineUnintercepted(
    completion: Continuation<T>
): Continuation<Unit> {
    // The continuation returned by the probe, not the caller's completion, is what both branches
    // bind the new coroutine to.
    val probeCompletion = probeCoroutineCreated(completion)
    // A BaseContinuationImpl's `create` returns a fresh state-machine instance, so the same lambda
    // can start many coroutines; any other function value is called via Function1 with the wrapper
    // passed as its continuation argument.
    return if (this is BaseContinuationImpl)
        create(probeCompletion)
    else
        createCoroutineFromSuspendFunction(probeCompletion) {
            (this as Function1<Continuation<T>, Any?>).invoke(it as Continuation<T>)
        }
}

public fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> {
    val probeCompletion = probeCoroutineCreated(completion)
    // The receiver is captured by the wrapper lambda and passed as the first argument of
    // Function2.
    return if (this is BaseContinuationImpl)
        create(receiver, probeCompletion)
    else {
        createCoroutineFromSuspendFunction(probeCompletion) {
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, it as Continuation<T>)
        }
    }
}

/**
 * Only ContinuationImpl looks up an interceptor from its context; anything else,
 * RestrictedContinuationImpl included, comes back unchanged.
 */
public fun <T> Continuation<T>.intercepted(): Continuation<T> =
    (this as? ContinuationImpl)?.intercepted() ?: this

/**
 * The label goes 0 to 1 to 2. The first resume runs block; if block suspends, the next resume
 * carries its result and finishes the wrapper. Any further resume throws.
 */
private inline fun <T> createCoroutineFromSuspendFunction(
    completion: Continuation<T>,
    crossinline block: (Continuation<Any?>) -> Any?
): Continuation<Unit> {
    val context = completion.context
    // Without a context a restricted continuation is used
    return if (context === EmptyCoroutineContext) {
        object : RestrictedContinuationImpl(completion as Continuation<Any?>) {
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? =
                when (label) {
                    0 -> {
                        label = 1
                        result.getOrThrow() // Rethrow exception if trying to start with exception
                        block(this)
                    }
                    1 -> {
                        label = 2
                        // This is the value or failure block resumed with after suspending;
                        // returning it completes the wrapper.
                        result.getOrThrow()
                    }
                    else -> throw IllegalStateException("This coroutine had already completed")
                }
        }
    } else {
        // The completion's context is handed over so `intercepted` can find its interceptor.
        object : ContinuationImpl(completion as Continuation<Any?>, context) {
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? =
                when (label) {
                    0 -> {
                        label = 1
                        result.getOrThrow()
                        block(this)
                    }
                    1 -> {
                        label = 2
                        result.getOrThrow()
                    }
                    else -> throw IllegalStateException("This coroutine had already completed")
                }
        }
    }
}
