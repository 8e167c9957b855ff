/*
 * Wraps DatabaseHelper account queries and writes in Rx types for the app's Razer accounts. Reads
 * are returned to callers, most of them shifted onto the io scheduler with subscribeOn;
 * getRazerAccounts passes the helper's stream through unchanged. Writes are subscribed inside the
 * method itself, run on io, ignore completion and log failures through Timber.w via
 * FunctionConsumer adapters. Every subscription made here is added to the one CompositeDisposable
 * created in the constructor and exposed through getDisposable.
 */
package com.daltanor.cortex.db;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.db.models.RazerAccount;
import com.daltanor.cortex.utils.RxUtilsKt;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Optional;

import kotlin.jvm.internal.Intrinsics;

public final class RazerAccountModel {
    private final CortexApplication app;
    private final DatabaseHelper databaseHelper;
    /**
     * Collects the subscriptions started by the write and print methods; disposing it cancels any
     * that are still running.
     */
    private final CompositeDisposable disposable;

    public RazerAccountModel(CortexApplication app, DatabaseHelper databaseHelper) {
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

    public final Observable<List<RazerAccount>> getRazerAccounts() {
        // No subscribeOn here, unlike the other reads, so the work runs wherever the helper's
        // Observable or the subscriber schedules it.
        Observable<List<RazerAccount>> razerAccounts = this.databaseHelper.getRazerAccounts();
        Intrinsics.checkNotNullExpressionValue(razerAccounts, "databaseHelper.razerAccounts");
        return razerAccounts;
    }

    public final Single<List<RazerAccount>> getGuestRazerAccounts() {
        Single<List<RazerAccount>> subscribeOn = this.databaseHelper.getGuestRazerAccounts().subscribeOn(Schedulers.io());
        Intrinsics.checkNotNullExpressionValue(subscribeOn, "databaseHelper.getGuestR…scribeOn(Schedulers.io())");
        return subscribeOn;
    }

    public final Single<Optional<RazerAccount>> getRazerAccount(String razerUUID) {
        Intrinsics.checkNotNullParameter(razerUUID, "razerUUID");
        // Each found account is wrapped by RazerAccountToOptional into an Optional before being
        // emitted.
        Single<Optional<RazerAccount>> subscribeOn = this.databaseHelper.getRazerAccountSingle(razerUUID).map(RazerAccountToOptional.INSTANCE).subscribeOn(Schedulers.io());
        Intrinsics.checkNotNullExpressionValue(subscribeOn, "databaseHelper.getRazerA…scribeOn(Schedulers.io())");
        return subscribeOn;
    }

    public final void cacheRazerAccountSilverBalance(final String razerUUID, final long silverBalance) {
        Intrinsics.checkNotNullParameter(razerUUID, "razerUUID");
        // fromAction defers the helper write until subscription; the subscribe below starts it at
        // once, so this method returns before the write finishes.
        io.reactivex.Completable subscribeOn = io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
            @Override
            public final void run() {
                RazerAccountModel.this.getDatabaseHelper().cacheRazerAccountSilverBalance(razerUUID, silverBalance);
            }
        }).subscribeOn(Schedulers.io());
        SilverBalanceCachedAction onComplete = SilverBalanceCachedAction.INSTANCE;
        SilverBalanceCacheErrorLogger onError = SilverBalanceCacheErrorLogger.INSTANCE;
        Object errorConsumer = onError;
        if (onError != null) {
            // Adapts the Kotlin function reference to the Rx Consumer that subscribe expects.
            errorConsumer = new FunctionConsumer(onError);
        }
        Disposable subscribe = subscribeOn.subscribe(onComplete, (Consumer) errorConsumer);
        Intrinsics.checkNotNullExpressionValue(subscribe, "Completable.fromAction {….subscribe({}, Timber::w)");
        // Registered in the shared composite so disposing it cancels a write still in flight.
        RxUtilsKt.addTo(subscribe, this.disposable);
    }

    public final void setAllGuestAccountsAsClaimed() {
        // Same fire-and-forget pattern as the balance cache: the helper update runs on io and any
        // error is only logged.
        io.reactivex.Completable subscribeOn = io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
            @Override
            public final void run() {
                RazerAccountModel.this.getDatabaseHelper().updateAllGuestsAsClaimed();
            }
        }).subscribeOn(Schedulers.io());
        GuestAccountsClaimedAction onComplete = GuestAccountsClaimedAction.INSTANCE;
        GuestAccountsClaimErrorLogger onError = GuestAccountsClaimErrorLogger.INSTANCE;
        Object errorConsumer = onError;
        if (onError != null) {
            errorConsumer = new FunctionConsumer(onError);
        }
        Disposable subscribe = subscribeOn.subscribe(onComplete, (Consumer) errorConsumer);
        Intrinsics.checkNotNullExpressionValue(subscribe, "Completable.fromAction {….subscribe({}, Timber::w)");
        RxUtilsKt.addTo(subscribe, this.disposable);
    }

    private final void printRazerAccounts(String logLinePrefix) {
        // Takes only the first emitted list; if the stream completes without emitting,
        // firstOrError signals an error, which is then logged.
        Single<List<RazerAccount>> firstOrError = getRazerAccounts().firstOrError();
        // Logs each account on its own line with the given prefix.
        RazerAccountsLogger onSuccess = new RazerAccountsLogger<>(logLinePrefix);
        RazerAccountsPrintErrorLogger onError = RazerAccountsPrintErrorLogger.INSTANCE;
        Object errorConsumer = onError;
        if (onError != null) {
            errorConsumer = new FunctionConsumer(onError);
        }
        Disposable subscribe = firstOrError.subscribe(onSuccess, (Consumer) errorConsumer);
        Intrinsics.checkNotNullExpressionValue(subscribe, "getRazerAccounts()\n     …            }, Timber::w)");
        RxUtilsKt.addTo(subscribe, this.disposable);
    }
}
