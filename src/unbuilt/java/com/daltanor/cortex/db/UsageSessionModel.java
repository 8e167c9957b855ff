package com.daltanor.cortex.db;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.db.models.UsageSession;

import g.c.a0;
import g.c.j0.b;
import g.c.s0.a;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.a0.d.n;

public final class UsageSessionModel {
    private final CortexApplication app;
    private final DatabaseHelper databaseHelper;
    private final b disposable;

    public UsageSessionModel(CortexApplication app, DatabaseHelper databaseHelper) {
        n.g(app, "app");
        n.g(databaseHelper, "databaseHelper");
        this.app = app;
        this.databaseHelper = databaseHelper;
        this.disposable = new b();
    }

    public final CortexApplication getApp() {
        return this.app;
    }

    public final DatabaseHelper getDatabaseHelper() {
        return this.databaseHelper;
    }

    public final b getDisposable() {
        return this.disposable;
    }

    /**
     * The range is passed through to the helper as given; this method adds only the a.c()
     * scheduler.
     */
    public final a0<List<UsageSession>> getUsageSessionStartedBetween(long startMillis, long endMillis) {
        a0<List<UsageSession>> subscribeOn = this.databaseHelper.getUsageSessionStartedBetween(startMillis, endMillis).subscribeOn(a.c());
        n.f(subscribeOn, "databaseHelper.getUsageS…scribeOn(Schedulers.io())");
        return subscribeOn;
    }

    public final a0<UsageSession> getCurrentUsageSession() {
        a0<UsageSession> subscribeOn = this.databaseHelper.getCurrentUsageSession().subscribeOn(a.c());
        n.f(subscribeOn, "databaseHelper.getCurren…scribeOn(Schedulers.io())");
        return subscribeOn;
    }

    /**
     * fromCallable delays the helper query until subscription, so calling this method does no
     * database work by itself.
     */
    public final a0<Map<String, Integer>> getVisitCountsPerDay() {
        a0<Map<String, Integer>> subscribeOn = a0.fromCallable(new Callable<Map<String, Integer>>() {
            @Override
            public final Map<String, Integer> call() {
                return UsageSessionModel.this.getDatabaseHelper().getVisitCountsPerDay();
            }
        }).subscribeOn(a.c());
        n.f(subscribeOn, "Single.fromCallable { da…scribeOn(Schedulers.io())");
        return subscribeOn;
    }

    /**
     * Returns the same usageSession instance it was given, not a reloaded row. Any fields set by
     * the store only show up if putUsageSession changes this object.
     */
    public final a0<UsageSession> putUsageSession(final UsageSession usageSession) {
        n.g(usageSession, "usageSession");
        a0<UsageSession> subscribeOn = a0.fromCallable(new Callable<UsageSession>() {
            @Override
            public final UsageSession call() {
                UsageSessionModel.this.getDatabaseHelper().putUsageSession(usageSession);
                return usageSession;
            }
        }).subscribeOn(a.c());
        n.f(subscribeOn, "Single.fromCallable {\n  …scribeOn(Schedulers.io())");
        return subscribeOn;
    }
}
