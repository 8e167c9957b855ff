package com.daltanor.cortex.db;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.models.events.PackageEvent;
import com.daltanor.cortex.models.ui.PackageApp;

import g.c.t0.a;
import g.c.t0.b;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.a0.d.n;
import kotlin.a0.d.o;
import kotlin.g_2;
import kotlin.i_2;
import kotlin.w.e0;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the installed app map, the installed game map and a stream of package events, each in its
 * own field.
 */
public final class PackageAppModel {
  private final g_2 observeInstalledApps$delegate;
  private final a<Map<String, PackageApp>> observeInstalledGames;
  private final g_2 observePackageEvent$delegate;
  @NotNull
  private final CortexApplication app;
  private final a<Map<String, PackageApp>> installedAppsSubject;
  private final b<PackageEvent> packageEventSubject;

  public PackageAppModel(@NotNull CortexApplication app) {
    super();
    n.g(app, "app");
    this.app = app;
    a<Map<String, PackageApp>> subject = a.f(new HashMap<>());
    n.f(subject, "BehaviorSubject.createDe\u2026, PackageApp>>(HashMap())");
    this.installedAppsSubject = subject;
    final class ObserveInstalledApps extends o<a<Map<String, PackageApp>>>
        implements kotlin.a0.c.a<a<Map<String, PackageApp>>> {
      ObserveInstalledApps() {
        super(0);
      }

      @Override
      public final a<Map<String, PackageApp>> invoke() {
        // The delegate hands back the same installedAppsSubject field, so getObserveInstalledApps
        // and setInstalledApps act on one instance.
        return PackageAppModel.this.installedAppsSubject;
      }
    }
    this.observeInstalledApps$delegate = i_2.b(new ObserveInstalledApps());
    // The local subject is reused for games and seeded with a LinkedHashMap rather than a HashMap.
    subject = a.f(new LinkedHashMap<>());
    n.f(subject, "BehaviorSubject.createDe\u2026ageApp>>(LinkedHashMap())");
    this.observeInstalledGames = subject;
    b<PackageEvent> eventSubject = b.e();
    n.f(eventSubject, "PublishSubject.create<PackageEvent>()");
    this.packageEventSubject = eventSubject;
    final class ObservePackageEvent extends o<b<PackageEvent>>
        implements kotlin.a0.c.a<b<PackageEvent>> {
      ObservePackageEvent() {
        super(0);
      }

      @Override
      public final b<PackageEvent> invoke() {
        return PackageAppModel.this.packageEventSubject;
      }
    }
    this.observePackageEvent$delegate = i_2.b(new ObservePackageEvent());
  }

  @NotNull
  public final CortexApplication getApp() {
    return this.app;
  }

  @NotNull
  public final Map<String, PackageApp> getInstalledAppMap() {
    // A null from g() is replaced by e0.g(), so a null is not returned directly.
    Map installedApps = (Map)getObserveInstalledApps().g();
    if (installedApps == null) {
      installedApps = e0.g();
    }

    return installedApps;
  }

  @NotNull
  public final Map<String, PackageApp> getInstalledGameMap() {
    Map installedGames = observeInstalledGames.g();
    // Reads observeInstalledGames directly rather than through a delegate, with the same null
    // fallback.
    return (Map<String, PackageApp>)(installedGames == null?e0.g():installedGames);
  }

  @NotNull
  public final a<Map<String, PackageApp>> getObserveInstalledGames() {
    return this.observeInstalledGames;
  }

  public final void setInstalledApps(@NotNull Map<String, ? extends PackageApp> installedApps) {
    n.g(installedApps, "installedApps");
    // The unchecked cast is needed because the parameter is declared with ? extends PackageApp.
    installedAppsSubject.onNext((Map<String, PackageApp>) installedApps);
  }

  /**
   * Despite the parameter name, this feeds the games field, not installedAppsSubject.
   */
  public final void setInstalledGames(@NotNull Map<String, ? extends PackageApp> installedApps) {
    n.g(installedApps, "installedApps");
    observeInstalledGames.onNext((Map<String, PackageApp>) installedApps);
  }

  public final void setPackageEvent(@NotNull PackageEvent packageEvent) {
    n.g(packageEvent, "packageEvent");
    // The event is passed to packageEventSubject and not stored on this model.
    packageEventSubject.onNext(packageEvent);
  }

  @NotNull
  public final a<Map<String, PackageApp>> getObserveInstalledApps() {
    return (a)this.observeInstalledApps$delegate.getValue();
  }

  @NotNull
  public final b<PackageEvent> getObservePackageEvent() {
    return (b)this.observePackageEvent$delegate.getValue();
  }
}
