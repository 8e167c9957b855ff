/*
 * Keeps in-memory reactive state about packages: the current map of installed apps, the current
 * map of installed games, and a stream of package events. Setters push new values into RxJava
 * subjects, and observers read them through getters. The two map subjects replay their latest map
 * to each new subscriber, while the event subject only reaches subscribers present when an event
 * is sent. Nothing here touches the database, and both maps start empty, so the first subscriber
 * receives an empty map before any setter runs.
 */
package com.daltanor.cortex.db;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.models.events.PackageEvent;
import com.daltanor.cortex.models.ui.PackageApp;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

public final class PackageAppModel {
  /**
   * Its initializer just returns installedAppsSubject, so getObserveInstalledApps hands out that
   * same subject, and anything sent through setInstalledApps reaches its subscribers.
   */
  private final Lazy observeInstalledApps$delegate;
  private final BehaviorSubject<Map<String, PackageApp>> observeInstalledGames;
  private final Lazy observePackageEvent$delegate;
  @NotNull
  private final CortexApplication app;
  private final BehaviorSubject<Map<String, PackageApp>> installedAppsSubject;
  private final PublishSubject<PackageEvent> packageEventSubject;

  public PackageAppModel(@NotNull CortexApplication app) {
    super();
    Intrinsics.checkNotNullParameter(app, "app");
    this.app = app;
    // Seeded with an empty map so that getInstalledAppMap and new subscribers have a value before
    // setInstalledApps is first called.
    BehaviorSubject<Map<String, PackageApp>> subject = BehaviorSubject.createDefault(new HashMap<>());
    Intrinsics.checkNotNullExpressionValue(subject, "BehaviorSubject.createDe\u2026, PackageApp>>(HashMap())");
    this.installedAppsSubject = subject;
    final class ObserveInstalledApps extends Lambda<BehaviorSubject<Map<String, PackageApp>>>
        implements kotlin.jvm.functions.Function0<BehaviorSubject<Map<String, PackageApp>>> {
      ObserveInstalledApps() {
        super(0);
      }

      @Override
      public final BehaviorSubject<Map<String, PackageApp>> invoke() {
        return PackageAppModel.this.installedAppsSubject;
      }
    }
    this.observeInstalledApps$delegate = LazyKt.lazy(new ObserveInstalledApps());
    subject = BehaviorSubject.createDefault(new LinkedHashMap<>());
    Intrinsics.checkNotNullExpressionValue(subject, "BehaviorSubject.createDe\u2026ageApp>>(LinkedHashMap())");
    this.observeInstalledGames = subject;
    // A PublishSubject keeps no history, so a package event sent before someone subscribes is lost
    // to that subscriber.
    PublishSubject<PackageEvent> eventSubject = PublishSubject.create();
    Intrinsics.checkNotNullExpressionValue(eventSubject, "PublishSubject.create<PackageEvent>()");
    this.packageEventSubject = eventSubject;
    final class ObservePackageEvent extends Lambda<PublishSubject<PackageEvent>>
        implements kotlin.jvm.functions.Function0<PublishSubject<PackageEvent>> {
      ObservePackageEvent() {
        super(0);
      }

      @Override
      public final PublishSubject<PackageEvent> invoke() {
        return PackageAppModel.this.packageEventSubject;
      }
    }
    this.observePackageEvent$delegate = LazyKt.lazy(new ObservePackageEvent());
  }

  @NotNull
  public final CortexApplication getApp() {
    return this.app;
  }

  @NotNull
  public final Map<String, PackageApp> getInstalledAppMap() {
    // BehaviorSubject.getValue gives null once the subject has completed or failed, so the
    // empty-map fallback keeps the non-null return.
    Map installedApps = (Map)getObserveInstalledApps().getValue();
    if (installedApps == null) {
      installedApps = MapsKt.emptyMap();
    }

    return installedApps;
  }

  @NotNull
  public final Map<String, PackageApp> getInstalledGameMap() {
    Map installedGames = observeInstalledGames.getValue();
    return installedGames == null ? MapsKt.<String, PackageApp>emptyMap() : installedGames;
  }

  @NotNull
  public final BehaviorSubject<Map<String, PackageApp>> getObserveInstalledGames() {
    return this.observeInstalledGames;
  }

  public final void setInstalledApps(@NotNull Map<String, ? extends PackageApp> installedApps) {
    Intrinsics.checkNotNullParameter(installedApps, "installedApps");
    // The map is emitted as the same object the caller passed, after an unchecked cast, so later
    // changes the caller makes to it are visible to every subscriber and to getInstalledAppMap.
    installedAppsSubject.onNext((Map<String, PackageApp>) installedApps);
  }

  public final void setInstalledGames(@NotNull Map<String, ? extends PackageApp> installedApps) {
    Intrinsics.checkNotNullParameter(installedApps, "installedApps");
    // Same hand-off as setInstalledApps, but into the games subject, which getInstalledGameMap
    // reads.
    observeInstalledGames.onNext((Map<String, PackageApp>) installedApps);
  }

  public final void setPackageEvent(@NotNull PackageEvent packageEvent) {
    Intrinsics.checkNotNullParameter(packageEvent, "packageEvent");
    packageEventSubject.onNext(packageEvent);
  }

  @NotNull
  public final BehaviorSubject<Map<String, PackageApp>> getObserveInstalledApps() {
    return (BehaviorSubject)this.observeInstalledApps$delegate.getValue();
  }

  @NotNull
  public final PublishSubject<PackageEvent> getObservePackageEvent() {
    return (PublishSubject)this.observePackageEvent$delegate.getValue();
  }
}
