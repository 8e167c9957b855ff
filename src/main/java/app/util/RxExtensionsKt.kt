/*
 * Extension helpers for RxJava streams: retrying a Single while its result still matches a
 * predicate, waiting for the first matching subject value under a timeout, logging how long a
 * Single took, serializing or rejecting overlapping runs, and bridging subjects to LiveData. Most
 * helpers only wrap the source in operators, so nothing runs until subscription. failIfInProgress
 * and synchronizeOnScheduler share state with callers through an AtomicBoolean or a lock object.
 */
package app.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import com.daltanor.cortex.utils.RetryConditionValidException
import com.daltanor.cortex.utils.RxTimeoutException
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.Timed
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import logging.Logger2
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeUnit.DAYS
import java.util.concurrent.TimeUnit.HOURS
import java.util.concurrent.TimeUnit.MICROSECONDS
import java.util.concurrent.TimeUnit.MILLISECONDS
import java.util.concurrent.TimeUnit.MINUTES
import java.util.concurrent.TimeUnit.NANOSECONDS
import java.util.concurrent.TimeUnit.SECONDS
import java.util.concurrent.atomic.AtomicBoolean

fun <T> Single<T>.retryIf(functionName: String?, predicate: (T) -> Boolean): Single<T> {
    // A matching result is turned into RetryConditionValidException, and retry resubscribes only
    // for that exception, so other errors pass straight through; there is no retry count, so
    // resubscription repeats until the predicate no longer matches.
    return this.map { checkRetry(predicate, functionName, it) }.retry { isRetryException(it) }
}

private fun <T> checkRetry(predicate: (T) -> Boolean, functionName: String?, o: T): T {
    if (predicate(o)) {
        throw RetryConditionValidException(functionName ?: "Retrying")
    }
    return o
}

private fun isRetryException(error: Throwable): Boolean {
    return error is RetryConditionValidException
}

fun <T> BehaviorSubject<T>.firstMatchOrTimeoutCached(
    timeoutMsg: String,
    timeoutMs: Long,
    predicate: (T) -> Boolean
): Single<T> {
    // A cached value that already matches returns at once without starting the timeout.
    val existingValue = this.value
    return if (existingValue != null && predicate(existingValue)) Single.just(existingValue)
    else this.filter { predicateTest(predicate, it) }
        .timeout(timeoutMs, MILLISECONDS)
        .firstOrError()
        .onErrorResumeNext(Single.error(RxTimeoutException(timeoutMsg)))
}

/**
 * Unlike the cached variant, only values emitted after subscription can match.
 */
fun <T> PublishSubject<T>.firstMatchOrTimeout(
    timeoutMsg: String,
    timeoutMs: Long,
    predicate: (T) -> Boolean
): Single<T> = this.filter { predicateTestObservable(predicate, it) }
    .timeout(timeoutMs, MILLISECONDS)
    .firstOrError()
    .onErrorResumeNext(Single.error(RxTimeoutException(timeoutMsg)))

private fun <T> predicateTest(predicate: (T) -> Boolean, o: T): Boolean {
    return predicate(o)
}

private fun <T> predicateTestObservable(predicate: (T) -> Boolean, o: T): Boolean {
    return predicate(o)
}

/**
 * Each call makes its own single-thread executor, so work on the returned scheduler runs one task
 * at a time in submission order.
 */
fun singleThreadScheduler(): Scheduler = Schedulers.from(Executors.newSingleThreadExecutor())

private fun AtomicBoolean.resetAtomic() {
    this.set(false)
}

fun <T : Any> BehaviorSubject<T>.subscribeDistinct(
    observeOn: Scheduler = Schedulers.io(),
    onSuccess: (old: T?, new: T) -> Unit,
    onError: (Throwable) -> Unit = {}
): Disposable {
    // Seeding with the current value means the replay the subscriber gets first equals lastValue
    // and is skipped; e.g. current 1, then 1, 2, 2 calls onSuccess(1, 2) once.
    var lastValue: T? = this.value
    return observeOn(observeOn).subscribe(
        {
            if (lastValue != it) onSuccess(lastValue, it)
            lastValue = it
        },
        { onError(it) }
    )
}

fun <T> Single<T>.measureSingle(
    functionName: String,
    tag: String = "RxMeasure",
    unit: TimeUnit = MILLISECONDS,
    scheduler: Scheduler = Schedulers.computation()
): Single<T> = this.timeInterval(unit, scheduler)
    .map {
        Logger2.log("[$tag]: $functionName success. It took ${it.time()}${it.unit().toSuffix()}")
        return@map it.value()
    }
    .onErrorResumeNext {
        // Failures from the custom timeInterval can arrive as TimedThrowable; the wrapper is
        // removed so downstream sees the original error.
        if (it is TimedThrowable) {
            Logger2.log("[$tag]: $functionName failure. It took ${it.time}${it.unit.toSuffix()}")
            Single.error(it.value)
        } else Single.error(it)
    }

fun <T> Single<T>.synchronizeOnScheduler(lock: Any, scheduler: Scheduler) =
    Single.create<T> { emitter ->
        Logger2.info("Waiting lock: $lock")
        // The source is subscribed and awaited with blockingGet inside the lock, so Singles
        // sharing one lock run their sources one after another, each occupying a scheduler thread
        // while it waits.
        synchronized(lock) {
            Logger2.info("Obtained lock: $lock")
            try {
                val value = this.blockingGet()!!
                emitter.onSuccess(value)
            } catch (e: Throwable) {
                emitter.onError(e)
            }
        }
        Logger2.info("Release lock: $lock")
    }.subscribeOn(scheduler)

fun <T> Single<T>.failIfInProgress(atomic: AtomicBoolean, message: String?): Single<T> {
    // The flag is read when this is called, not on subscription; it is set on subscribe and
    // cleared by doFinally after success, error or disposal.
    if (atomic.get()) return Single.error(IllegalAccessException("${message ?: this} is in progress"))
    return this
        .doOnSubscribe { atomic.set(true) }
        .doFinally { atomic.resetAtomic() }
}

private fun TimeUnit.toSuffix() = when (this) {
    MILLISECONDS -> "ms"
    SECONDS -> "s"
    MINUTES -> "m"
    HOURS -> "h"
    DAYS -> "d"
    NANOSECONDS -> "ns"
    MICROSECONDS -> "μs"
    else -> ""
}

fun <T> Single<T>.timeInterval(unit: TimeUnit, scheduler: Scheduler): Single<Timed<T>> {
    // Going through onAssembly lets any installed RxJava assembly hook see this Single.
    return RxJavaPlugins.onAssembly(SingleTimeInterval(this, unit, scheduler, true))
}

fun <T> BehaviorSubject<T>.toLiveData(): LiveData<T> {
    // LATEST keeps only the newest value when LiveData falls behind.
    return LiveDataReactiveStreams.fromPublisher(this.toFlowable(BackpressureStrategy.LATEST))
}
fun <T> PublishSubject<T>.toLiveDataObservable(): LiveData<T> {
    return LiveDataReactiveStreams.fromPublisher(this.toFlowable(BackpressureStrategy.LATEST))
}

fun Disposable.addTo(compositeDisposable: CompositeDisposable) {
    compositeDisposable.add(this)
}

/**
 * Completes whether the Single succeeds or fails, dropping both value and error.
 */
fun <T> Single<T>.toCompletableIgnoringErrors(): Completable = this.ignoreElement().onErrorComplete()

fun emptyCompletable() = Completable.fromCallable { }

fun <T : Any> Observable<T>.filterAsync(predicate: (T) -> Observable<Boolean>): Observable<T> {
    // flatMap merges results, so outputs may leave source order, and a value is emitted once for
    // every true its predicate emits.
    return this.flatMap { value ->
        predicate(value)
            .filter { it }
            .map { value }
    }
}
