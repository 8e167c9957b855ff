/*
 * Wraps DatabaseHelper with reactive accessors for stored usage events. Reads pass straight
 * through to the helper, writes are deferred into a Completable, and a lazily built stream reports
 * when the newest app usage event changes. The constructor rejects null arguments before storing
 * them and installs the Lazy that builds that stream.
 */
package com.daltanor.cortex.db;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.db.models.Event;
import com.daltanor.cortex.db.models.EventGroup;

import io.reactivex.Single;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

public final class EventModel {
  @NotNull
  private final CortexApplication app;
  @NotNull
  private final DatabaseHelper databaseHelper;
  @NotNull
  private final CompositeDisposable disposable;
  private final Lazy observeAppUsageEventUpdated$delegate;

  public EventModel(@NotNull CortexApplication app, @NotNull DatabaseHelper databaseHelper) {
    super();
    Intrinsics.checkNotNullParameter(app, "app");
    Intrinsics.checkNotNullParameter(databaseHelper, "databaseHelper");
    this.app = app;
    this.databaseHelper = databaseHelper;
    this.disposable = new CompositeDisposable();
    // Lazily maps the latest app usage event to its update time
    final class ObserveAppUsageEventUpdated extends Lambda<Flowable<Long>> implements Function0<Flowable<Long>> {
      ObserveAppUsageEventUpdated() {
        super(0);
      }

      @Override
      public final Flowable<Long> invoke() {
        // Reads the helper's "app_usage" event stream and, through throttleLast, emits at most one
        // event per four-second window, the last one seen in it. For example, updates at 0.5 s,
        // 1.2 s and 3.9 s give one emission at the 4 s mark carrying the 3.9 s event. Only its
        // updatedAt value is passed on, so subscribers receive timestamps rather than events.
        return EventModel.this.getDatabaseHelper().getLastAppUsageEvent().throttleLast(4L, TimeUnit.SECONDS).map(new io.reactivex.functions.Function<Event, Long>() {
          @Override
          @NotNull
          public final Long apply(@NotNull Event it) {
            Intrinsics.checkNotNullParameter(it, "it");
            return it.updatedAt;
          }
        });
      }
    }
    this.observeAppUsageEventUpdated$delegate = LazyKt.lazy(new ObserveAppUsageEventUpdated());
  }

  @NotNull
  public final CortexApplication getApp() {
    return this.app;
  }

  @NotNull
  public final DatabaseHelper getDatabaseHelper() {
    return this.databaseHelper;
  }

  @NotNull
  public final CompositeDisposable getDisposable() {
    return this.disposable;
  }

  @NotNull
  public final Single<List<EventGroup>> getEventGroups(@NotNull String eventType, long startTime, long stopTime, long minDuration) {
    Intrinsics.checkNotNullParameter(eventType, "eventType");
    // The log line leaves out minDuration, which still reaches the query unchanged.
    String message = "getEventGroups: eventType=" + eventType + ", startTime=" + startTime + ", stopTime=" + stopTime;
    timber.log.Timber.v(message);

    // Delegates to DatabaseHelper.getEventGroups, which hands all four arguments straight to the
    // event DAO; no scheduler is applied here, so the caller decides where the Single runs.
    Single<List<EventGroup>> singleDay = this.databaseHelper.getEventGroups(eventType, startTime, stopTime, minDuration);
    Intrinsics.checkNotNullExpressionValue(singleDay, "databaseHelper.getEventG\u2026 stopTime, minDurationMs)");
    return singleDay;
  }

  @NotNull
  public final Observable<List<Event>> getEvents() {
    Observable<List<Event>> events = this.databaseHelper.getEvents();
    Intrinsics.checkNotNullExpressionValue(events, "databaseHelper.events");
    return events;
  }

  @NotNull
  public final io.reactivex.Completable persistEvent(@NotNull final String packageName, @NotNull final String eventType, final long sessionLength, final long sessionDate) {
    Intrinsics.checkNotNullParameter(packageName, "packageName");
    Intrinsics.checkNotNullParameter(eventType, "eventType");
    // The write is queued through Schedulers.io() by subscribeOn rather than run directly in this method.
    io.reactivex.Completable completable = io.reactivex.Completable.fromAction((io.reactivex.functions.Action)(new io.reactivex.functions.Action() {
      @Override
      public final void run() {
        // Runs on each subscription, so the Completable writes nothing until subscribed and
        // inserts one more event row through addEvent every time it is subscribed again.
        EventModel.this.getDatabaseHelper().addEvent(packageName, eventType, sessionLength, sessionDate);
      }
    })).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    Intrinsics.checkNotNullExpressionValue(completable, "Completable.fromAction {\u2026scribeOn(Schedulers.io())");
    return completable;
  }

  @NotNull
  public final Flowable<Long> getObserveAppUsageEventUpdated() {
    // The first call runs the Lazy initializer; every later call returns that same Flowable
    // instance, so all callers share one throttled stream.
    return (Flowable)this.observeAppUsageEventUpdated$delegate.getValue();
  }
}
