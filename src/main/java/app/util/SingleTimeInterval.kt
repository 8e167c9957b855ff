package app.util

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.SingleSource
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Timed
import java.util.concurrent.TimeUnit

/**
 * Emits the value of [source] together with the time it took, read from [scheduler]'s clock in
 * [unit]: from subscription when [start] is true, else the clock's time at success. Errors and
 * disposal pass straight through.
 */
class SingleTimeInterval<T>(
    private val source: SingleSource<T>,
    private val unit: TimeUnit,
    private val scheduler: Scheduler,
    private val start: Boolean,
) : Single<Timed<T>>() {

    override fun subscribeActual(observer: SingleObserver<in Timed<T>>) {
        val startTime = if (start) scheduler.now(unit) else 0L
        source.subscribe(object : SingleObserver<T> {
            override fun onSubscribe(d: Disposable) = observer.onSubscribe(d)

            override fun onSuccess(value: T & Any) =
                observer.onSuccess(Timed<T>(value, scheduler.now(unit) - startTime, unit))

            override fun onError(e: Throwable) = observer.onError(e)
        })
    }
}
