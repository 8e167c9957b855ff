/*
 * Turns DatabaseHelper usage-session reads and writes into Rx Singles that run on the io
 * scheduler. Range and current-session queries come from the helper already as Singles, while
 * visit counts and session saves are plain helper calls wrapped in fromCallable, so they do
 * nothing until subscribed and repeat on every subscription.
 */
package com.daltanor.cortex.db;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.db.models.UsageSession;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

public final class UsageSessionModel {
    private final CortexApplication app;
    private final DatabaseHelper databaseHelper;
    private final CompositeDisposable disposable;

    public UsageSessionModel(CortexApplication app, DatabaseHelper databaseHelper) {
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(databaseHelper, "databaseHelper");
        this.app = app;
        this.databaseHelper = databaseHelper;
        this.disposable = new CompositeDisposable();
    }

    public final CortexApplication getApp() {
        return this.app;
    }

    public final DatabaseHelper getDatabaseHelper() {
        return this.databaseHelper;
    }

    public final CompositeDisposable getDisposable() {
        return this.disposable;
    }

    /**
     * Both millisecond bounds go to the helper unchanged; this class does not check that start
     * precedes end.
     */
    public final Single<List<UsageSession>> getUsageSessionStartedBetween(long startMillis, long endMillis) {
        Single<List<UsageSession>> subscribeOn = this.databaseHelper.getUsageSessionStartedBetween(startMillis, endMillis).subscribeOn(Schedulers.io());
        Intrinsics.checkNotNullExpressionValue(subscribeOn, "databaseHelper.getUsageS…scribeOn(Schedulers.io())");
        return subscribeOn;
    }

    public final Single<UsageSession> getCurrentUsageSession() {
        Single<UsageSession> subscribeOn = this.databaseHelper.getCurrentUsageSession().subscribeOn(Schedulers.io());
        Intrinsics.checkNotNullExpressionValue(subscribeOn, "databaseHelper.getCurren…scribeOn(Schedulers.io())");
        return subscribeOn;
    }

    public final Single<Map<String, Integer>> getVisitCountsPerDay() {
        // fromCallable runs the helper query on the io thread at subscription time; if the helper
        // returns null the Single fails with a NullPointerException instead of emitting.
        Single<Map<String, Integer>> subscribeOn = Single.fromCallable(new Callable<Map<String, Integer>>() {
            @Override
            public final Map<String, Integer> call() {
                return UsageSessionModel.this.getDatabaseHelper().getVisitCountsPerDay();
            }
        }).subscribeOn(Schedulers.io());
        Intrinsics.checkNotNullExpressionValue(subscribeOn, "Single.fromCallable { da…scribeOn(Schedulers.io())");
        return subscribeOn;
    }

    public final Single<UsageSession> putUsageSession(final UsageSession usageSession) {
        Intrinsics.checkNotNullParameter(usageSession, "usageSession");
        // Each subscription writes the session again, so subscribing twice stores it twice.
        Single<UsageSession> subscribeOn = Single.fromCallable(new Callable<UsageSession>() {
            @Override
            public final UsageSession call() {
                UsageSessionModel.this.getDatabaseHelper().putUsageSession(usageSession);
                // Emits the same object that was passed in, after the helper call returns; any
                // exception from the helper becomes the Single's error.
                return usageSession;
            }
        }).subscribeOn(Schedulers.io());
        Intrinsics.checkNotNullExpressionValue(subscribeOn, "Single.fromCallable {\n  …scribeOn(Schedulers.io())");
        return subscribeOn;
    }
}
