/*
 * A Single that wraps another Single and emits its success value paired with a time read from the
 * given scheduler in the given unit. On subscription a TimestampObserver sits between the source
 * and the downstream observer. It records a start time, hands itself to the downstream as the
 * Disposable, and on success or error reports the time elapsed since subscription. When start
 * tracking is off, it reports the raw scheduler time instead. Errors reach the downstream wrapped
 * in TimedThrowable, not as the original exception.
 */
package app.util;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

import io.reactivex.schedulers.Timed;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.TimeUnit;

public final class TimestampedObservable<T> extends Single<Timed<T>> {
    final SingleSource<T> source;
    final Scheduler scheduler;
    final TimeUnit unit;
    /**
     * When false, the start time is 0, so the reported time is the scheduler's absolute clock
     * reading rather than a duration.
     */
    final boolean trackStartTime;

    public TimestampedObservable(SingleSource<T> source, TimeUnit unit, Scheduler scheduler, boolean trackStartTime) {
        this.source = source;
        this.unit = unit;
        this.scheduler = scheduler;
        this.trackStartTime = trackStartTime;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super Timed<T>> observer) {
        // A new observer is created for each subscription, so every subscriber gets its own start
        // time.
        source.subscribe(new TimestampObserver<T>(observer, unit, scheduler, trackStartTime));
    }

    static final class TimestampObserver<T> implements SingleObserver<T>, Disposable {
        final SingleObserver<? super Timed<T>> downstream;

        final Scheduler scheduler;

        final long startTime;

        final TimeUnit unit;

        Disposable upstreamDisposable;

        TimestampObserver(
                SingleObserver<? super Timed<T>> actual,
                TimeUnit unit, Scheduler scheduler, boolean trackStartTime) {
            this.downstream = actual;
            this.unit = unit;
            this.scheduler = scheduler;
            // The start time is taken when subscribeActual creates the observer, which is the
            // moment of subscription. For example, a subscription at 1000 ms that succeeds at 1500
            // ms reports 500 ms.
            startTime = trackStartTime ? scheduler.now(unit) : 0L;
        }

        @Override
        public void dispose() {
            // Delegates to the upstream Disposable, which is set only once onSubscribe has run.
            upstreamDisposable.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstreamDisposable.isDisposed();
        }

        @Override
        public void onSuccess(T value) {
            long now = scheduler.now(unit);
            downstream.onSuccess(new Timed<T>(value, now - startTime, unit));
        }

        @Override
        public void onSubscribe(Disposable d) {
            // DisposableHelper.validate accepts only the first Disposable. A second onSubscribe
            // disposes the new one and reports a protocol error, so the downstream is told of a
            // subscription only once.
            if (DisposableHelper.validate(this.upstreamDisposable, d)) {
                this.upstreamDisposable = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            long now = scheduler.now(unit);
            // The error also carries its elapsed time, computed the same way as on success.
            downstream.onError(new TimedThrowable(e, now - startTime, unit));
        }
    }
}
