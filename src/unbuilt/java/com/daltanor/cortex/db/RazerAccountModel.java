package com.daltanor.cortex.db;

import com.daltanor.cortex.CortexApplication;
import com.daltanor.cortex.db.models.RazerAccount;
import com.daltanor.cortex.utils.RxUtilsKt;

import g.c.a0;
import g.c.j0.b;
import g.c.j0.c_2;
import g.c.l0.g_2;
import g.c.r;
import g.c.s0.a;

import java.util.List;
import java.util.Optional;

import kotlin.a0.d.n;

public final class RazerAccountModel {
    private final CortexApplication app;
    private final DatabaseHelper databaseHelper;
    /**
     * Holds the subscriptions started by the write and log methods below; nothing in this class
     * clears it, and getDisposable exposes it to callers.
     */
    private final b disposable;

    public RazerAccountModel(CortexApplication app, DatabaseHelper databaseHelper) {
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
     * Unlike the other queries in this class, no subscribeOn is added here, so the caller decides
     * where the returned stream runs.
     */
    public final r<List<RazerAccount>> getRazerAccounts() {
        r<List<RazerAccount>> razerAccounts = this.databaseHelper.getRazerAccounts();
        n.f(razerAccounts, "databaseHelper.razerAccounts");
        return razerAccounts;
    }

    public final a0<List<RazerAccount>> getGuestRazerAccounts() {
        a0<List<RazerAccount>> subscribeOn = this.databaseHelper.getGuestRazerAccounts().subscribeOn(a.c());
        n.f(subscribeOn, "databaseHelper.getGuestR…scribeOn(Schedulers.io())");
        return subscribeOn;
    }

    /**
     * The loaded account is wrapped in an Optional by the shared mapper before the work is moved
     * to the a.c() scheduler.
     */
    public final a0<Optional<RazerAccount>> getRazerAccount(String razerUUID) {
        n.g(razerUUID, "razerUUID");
        a0<Optional<RazerAccount>> subscribeOn = this.databaseHelper.getRazerAccountSingle(razerUUID).map(RazerAccountModel$getRazerAccount$1.INSTANCE).subscribeOn(a.c());
        n.f(subscribeOn, "databaseHelper.getRazerA…scribeOn(Schedulers.io())");
        return subscribeOn;
    }

    /**
     * Fire-and-forget: the method returns before the balance is written and gives the caller no
     * completion or error signal. Errors go only to the onError callback.
     */
    public final void cacheRazerAccountSilverBalance(final String razerUUID, final long silverBalance) {
        n.g(razerUUID, "razerUUID");
        // The write sits inside the action so it runs on subscription on the a.c() scheduler, not
        // on the calling thread.
        g.c.b subscribeOn = g.c.b.q(new g.c.l0.a() {
            @Override
            public final void run() {
                RazerAccountModel.this.getDatabaseHelper().cacheRazerAccountSilverBalance(razerUUID, silverBalance);
            }
        }).D(a.c());
        RazerAccountModel$cacheRazerAccountSilverBalance$2 onComplete = RazerAccountModel$cacheRazerAccountSilverBalance$2.INSTANCE;
        RazerAccountModel$cacheRazerAccountSilverBalance$3 onError = RazerAccountModel$cacheRazerAccountSilverBalance$3.INSTANCE;
        Object errorConsumer = onError;
        // onError is a static INSTANCE, so it is wrapped into the consumer adapter before being
        // passed to B.
        if (onError != null) {
            errorConsumer = new RazerAccountModel$sam$io_reactivex_functions_Consumer$0(onError);
        }
        c_2 subscribe = subscribeOn.B(onComplete, (g_2) errorConsumer);
        n.f(subscribe, "Completable.fromAction {….subscribe({}, Timber::w)");
        // The subscription is kept in disposable, so the model holds every write it starts.
        RxUtilsKt.addTo(subscribe, this.disposable);
    }

    /**
     * Same fire-and-forget pattern as the balance cache; the update covers every guest account at
     * once.
     */
    public final void setAllGuestAccountsAsClaimed() {
        g.c.b subscribeOn = g.c.b.q(new g.c.l0.a() {
            @Override
            public final void run() {
                RazerAccountModel.this.getDatabaseHelper().updateAllGuestsAsClaimed();
            }
        }).D(a.c());
        RazerAccountModel$setAllGuestAccountsAsClaimed$2 onComplete = RazerAccountModel$setAllGuestAccountsAsClaimed$2.INSTANCE;
        RazerAccountModel$setAllGuestAccountsAsClaimed$3 onError = RazerAccountModel$setAllGuestAccountsAsClaimed$3.INSTANCE;
        Object errorConsumer = onError;
        if (onError != null) {
            errorConsumer = new RazerAccountModel$sam$io_reactivex_functions_Consumer$0(onError);
        }
        c_2 subscribe = subscribeOn.B(onComplete, (g_2) errorConsumer);
        n.f(subscribe, "Completable.fromAction {….subscribe({}, Timber::w)");
        RxUtilsKt.addTo(subscribe, this.disposable);
    }

    private final void printRazerAccounts(String logLinePrefix) {
        // firstOrError takes only the first emitted list, so this logs one snapshot rather than
        // following later changes.
        a0<List<RazerAccount>> firstOrError = getRazerAccounts().firstOrError();
        RazerAccountModel$printRazerAccounts$1 onSuccess = new RazerAccountModel$printRazerAccounts$1<>(logLinePrefix);
        RazerAccountModel$printRazerAccounts$2 onError = RazerAccountModel$printRazerAccounts$2.INSTANCE;
        Object errorConsumer = onError;
        if (onError != null) {
            errorConsumer = new RazerAccountModel$sam$io_reactivex_functions_Consumer$0(onError);
        }
        c_2 subscribe = firstOrError.subscribe(onSuccess, (g_2) errorConsumer);
        n.f(subscribe, "getRazerAccounts()\n     …            }, Timber::w)");
        RxUtilsKt.addTo(subscribe, this.disposable);
    }
}
