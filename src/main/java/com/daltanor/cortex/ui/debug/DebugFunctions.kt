/*
 * Races two emitters over one shared counter, throttles each at a different rate and merges their
 * latest values with a one-shot timestamp for logging. Each flowable counts on an io thread, and
 * its output goes into its own BehaviorSubject, which combineLatest reads. Every subscription is
 * added to the dialog's disposable.
 */
package com.daltanor.cortex.ui.debug

import com.daltanor.cortex.utils.now
import com.daltanor.cortex.utils.toDebugTimeString
import io.reactivex.Single
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers as Schedulers
import io.reactivex.subjects.BehaviorSubject as BehaviorSubject
import timber.log.Timber as Timber
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

fun DebugDialog.check11() {
    // Shared by both emitters, so the two flowables together count up to 100
    val count = AtomicInteger(0)

    // throttleLast passes on only the newest count from each 7 s window, so most of this emitter's
    // numbers are dropped.
    val flowable1 = Flowable.create(
        object : FlowableOnSubscribe<Int> {
            override fun subscribe(emitter: FlowableEmitter<Int>) {
                while (count.get() < 100) {
                    Thread.sleep((50 + (50 * Math.random())).toLong())
                    val next = count.incrementAndGet()
                    // Both loops can pass the check before either increments, so next can reach
                    // 101 or more; the guard keeps those values from being emitted.
                    if (next <= 100) emitter.onNext(next)
                }
            }
        },
        io.reactivex.BackpressureStrategy.LATEST,
    ).throttleLast(7L, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())

    val subject1 = BehaviorSubject.create<Int>()

    flowable1.subscribe(
        subject1::onNext,
        { Timber.w(it) },
    ).addTo(disposable)

    val flowable2 = Flowable.create(
        object : FlowableOnSubscribe<Int> {
            override fun subscribe(emitter: FlowableEmitter<Int>) {
                while (count.get() < 100) {
                    Thread.sleep((50 + (50 * Math.random())).toLong())
                    val next = count.incrementAndGet()
                    if (next <= 100) emitter.onNext(next)
                }
            }
        },
        io.reactivex.BackpressureStrategy.LATEST,
    ).throttleLast(2L, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())

    val subject2 = BehaviorSubject.create<Int>()

    flowable2.subscribe(
        subject2::onNext,
        { Timber.w(it) },
    ).addTo(disposable)

    // The callable runs only when combineLatest subscribes, so value3 is the time at subscription,
    // not when this line is reached.
    val currentTime = Single.fromCallable {
        val time = now.toDebugTimeString()
        return@fromCallable time
    }

    // Nothing is logged until all three sources have emitted, so the first line waits for the
    // first 7 s window. After that, each subject update logs again with the same value3.
    Observable.combineLatest(
        subject1.doOnNext { Timber.v("subject1 doOnNext=$it") },
        subject2.doOnNext { Timber.v("subject2 doOnNext=$it") },
        currentTime.toFlowable().toObservable(),
        { value1, value2, value3 ->
            "value1=$value1, value2=$value2, value3=$value3"
        },
    )
        .doOnSubscribe { Timber.v("check11 start") }
        .subscribe(
            { Timber.v("check11 subscribe got $it") },
            { Timber.w(it) }
        ).addTo(disposable)
}
