package com.daltanor.cortex.db;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.db.models.Event;
import com.daltanor.cortex.db.models.EventGroup;

import g.c.a0;
import g.c.h_2;
import g.c.j0.b;
import g.c.r;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.a0.c.a;
import kotlin.a0.d.n;
import kotlin.a0.d.o;
import kotlin.g_2;
import kotlin.i_2;

import org.jetbrains.annotations.NotNull;

/**
 * Builds on DatabaseHelper: it reads event groups and events, and writes new events off the
 * calling thread.
 */
public final class EventModel {
  @NotNull
  private final CortexApplication app;
  @NotNull
  private final DatabaseHelper databaseHelper;
  @NotNull
  private final b disposable;
  private final g_2 observeAppUsageEventUpdated$delegate;

  public EventModel(@NotNull CortexApplication app, @NotNull DatabaseHelper databaseHelper) {
    super();
    n.g(app, "app");
    n.g(databaseHelper, "databaseHelper");
    this.app = app;
    this.databaseHelper = databaseHelper;
    this.disposable = new b();
    // Lazily maps the latest app usage event to its update time
    final class ObserveAppUsageEventUpdated extends o<h_2<Long>> implements a<h_2<Long>> {
      ObserveAppUsageEventUpdated() {
        super(0);
      }

      @Override
      public final h_2<Long> invoke() {
        // Each Event is reduced to its updatedAt, so subscribers get only the time of the latest
        // "app_usage" event, not its package or length.
        return EventModel.this.getDatabaseHelper().getLastAppUsageEvent().m0(4L, TimeUnit.SECONDS).K(new g.c.l0.o<Event, Long>() {
          @Override
          @NotNull
          public final Long apply(@NotNull Event it) {
            n.g(it, "it");
            return it.updatedAt;
          }
        });
      }
    }
    this.observeAppUsageEventUpdated$delegate = i_2.b(new ObserveAppUsageEventUpdated());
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
  public final b getDisposable() {
    return this.disposable;
  }

  @NotNull
  public final a0<List<EventGroup>> getEventGroups(@NotNull String eventType, long startTime, long stopTime, long minDuration) {
    n.g(eventType, "eventType");
    // The message leaves out minDuration, although it is passed on below.
    String message = "getEventGroups: eventType=" + eventType + ", startTime=" + startTime + ", stopTime=" + stopTime;
    m.a.a.h(message);

    a0<List<EventGroup>> singleDay = this.databaseHelper.getEventGroups(eventType, startTime, stopTime, minDuration);
    n.f(singleDay, "databaseHelper.getEventG\u2026 stopTime, minDurationMs)");
    return singleDay;
  }

  @NotNull
  public final r<List<Event>> getEvents() {
    r<List<Event>> events = this.databaseHelper.getEvents();
    n.f(events, "databaseHelper.events");
    return events;
  }

  @NotNull
  public final g.c.b persistEvent(@NotNull final String packageName, @NotNull final String eventType, final long sessionLength, final long sessionDate) {
    n.g(packageName, "packageName");
    n.g(eventType, "eventType");
    // The write is queued through g.c.s0.a.c() by D rather than run directly in this method.
    g.c.b completable = g.c.b.q((g.c.l0.a)(new g.c.l0.a() {
      @Override
      public final void run() {
        EventModel.this.getDatabaseHelper().addEvent(packageName, eventType, sessionLength, sessionDate);
      }
    })).D(g.c.s0.a.c());
    n.f(completable, "Completable.fromAction {\u2026scribeOn(Schedulers.io())");
    return completable;
  }

  @NotNull
  public final h_2<Long> getObserveAppUsageEventUpdated() {
    // Returns the value held by the delegate built in the constructor.
    return (h_2)this.observeAppUsageEventUpdated$delegate.getValue();
  }
}
