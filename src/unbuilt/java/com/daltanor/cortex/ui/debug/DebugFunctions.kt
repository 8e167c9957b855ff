package com.daltanor.cortex.ui.debug

import com.daltanor.cortex.utils.now
import com.daltanor.cortex.utils.toDebugTimeString
import g.c.a0
import g.c.h_2
import g.c.i_2
import g.c.j_2
import g.c.r
import g.c.r0.a as addTo
import g.c.s0.a as Schedulers
import g.c.t0.a as BehaviorSubject
import m.a.a as Timber
import java.util.concurrent.TimeUnit

fun DebugDialog.check11() {
    // Shared by both emitters, so the two flowables together count up to 100
    var count = 0

    val flowable1 = h_2.h(
        object : j_2<Int> {
            override fun subscribe(emitter: i_2<Int>) {
                // The loop reads the shared count, so this emitter stops once either emitter has
                // pushed it to 100.
                while (count < 100) {
                    // Waits 50 to 99 ms per item. Math.random() stays below 1, so 50 times it
                    // stays under 50, and toLong() truncates; for example, 0.999 gives 99.
                    Thread.sleep((50 + (50 * Math.random())).toLong())
                    emitter.onNext(++count)
                }
            }
        },
        g.c.a.LATEST,
    ).m0(7L, TimeUnit.SECONDS)
        .k0(Schedulers.c())

    val subject1 = BehaviorSubject.e<Int>()

    flowable1.g0(
        subject1::onNext,
        { Timber.k(it) },
    ).addTo(disposable)

    val flowable2 = h_2.h(
        object : j_2<Int> {
            override fun subscribe(emitter: i_2<Int>) {
                while (count < 100) {
                    Thread.sleep((50 + (50 * Math.random())).toLong())
                    emitter.onNext(++count)
                }
            }
        },
        g.c.a.LATEST,
    ).m0(2L, TimeUnit.SECONDS)
        .k0(Schedulers.c())

    val subject2 = BehaviorSubject.e<Int>()

    flowable2.g0(
        subject2::onNext,
        { Timber.k(it) },
    ).addTo(disposable)

    val currentTime = a0.fromCallable {
        val time = now.toDebugTimeString()
        return@fromCallable time
    }

    // Each output string pairs values from subject1 and subject2 with the time string from
    // currentTime.
    r.combineLatest(
        subject1.doOnNext { Timber.h("subject1 doOnNext=$it") },
        subject2.doOnNext { Timber.h("subject2 doOnNext=$it") },
        currentTime.toFlowable().p0(),
        { value1, value2, value3 ->
            "value1=$value1, value2=$value2, value3=$value3"
        },
    )
        .doOnSubscribe { Timber.h("check11 start") }
        .subscribe(
            { Timber.h("check11 subscribe got $it") },
            { Timber.k(it) }
        ).addTo(disposable)
}
