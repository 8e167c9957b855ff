/*
 * Wraps AlertDao with RxJava pipelines that look up, store and delete alerts keyed by type, id and
 * instance id. Most calls run on the io scheduler. getAlert is the single lookup the other methods
 * build on: getMatchingAlerts calls it once per item and blocks on each result, and putAlert uses
 * it to decide whether the alert is new. When putAlert finds no existing alert, it reports a badge
 * tap to AnalyticsManager before writing, using getBadgeLocation to translate the alert type.
 * removeAlert and removeAllAlerts go to the DAO directly.
 */
package com.daltanor.cortex.db;

import com.daltanor.cortex.analytics.AnalyticsManager;
import com.daltanor.cortex.analytics.BadgeLocation;
import com.daltanor.cortex.db.dao.AlertDao;
import com.daltanor.cortex.db.models.Alert;
import com.daltanor.cortex.db.models.AlertType;
import com.daltanor.cortex.models.ui.SectionType;
import com.daltanor.cortex.utils.RxUtilsKt;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;

public final class AlertModel {
    private final AnalyticsManager analyticsManager;
    private final AlertDao alertDao;

    public AlertModel(AnalyticsManager analyticsManager, AlertDao alertDao) {
        Intrinsics.checkNotNullParameter(analyticsManager, "analyticsManager");
        Intrinsics.checkNotNullParameter(alertDao, "alertDao");
        this.analyticsManager = analyticsManager;
        this.alertDao = alertDao;
    }

    /**
     * Returns null for any type not listed, so callers must skip analytics in that case.
     */
    private final BadgeLocation getBadgeLocation(Alert alert) {
        String id = alert.getId();
        BadgeLocation badgeLocation = null;
        switch (alert.getType()) {
            case TapjoyBadge:
                badgeLocation = BadgeLocation.Tapjoy;
                break;
            case CareerNewBadge:
                badgeLocation = BadgeLocation.Career;
                break;
            case VFXNewBadge:
                badgeLocation = BadgeLocation.SeldaRelVFX;
                break;
            case SeldaRelBadge:
                badgeLocation = BadgeLocation.SeldaRel;
                break;
            case CosmeticNewBadge:
                badgeLocation = BadgeLocation.GameDnaInventory;
                break;
            case MyGameBadge:
                badgeLocation = BadgeLocation.MyGames;
                break;
            case FeatureAppBadge:
                // A FeatureAppBadge gets a location only when its id equals the P2P enum
                // constant's name; any other feature id stays null.
                if (Intrinsics.areEqual(SectionType.P2P.name(), id)) {
                    badgeLocation = BadgeLocation.P2p;
                    break;
                }
                break;
        }
        return badgeLocation;
    }

    public final Single<Alert> getAlert(AlertType type, String id, String instanceId) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(instanceId, "instanceId");
        // subscribeOn moves the DAO query off the subscriber's thread; an absent alert surfaces
        // through the DAO Single rather than as a null.
        Single<Alert> subscribeOn = alertDao.getAlert(type, id, instanceId)
                .subscribeOn(Schedulers.io());
        Intrinsics.checkNotNullExpressionValue(subscribeOn, "alertDao.getAlert(type, \u2026scribeOn(Schedulers.io())");
        return subscribeOn;
    }

    public final AlertDao getAlertDao() {
        return this.alertDao;
    }

    public final AnalyticsManager getAnalyticsManager() {
        return this.analyticsManager;
    }

    /**
     * Maps each item to the alert found for it, using the three functions to derive the lookup
     * key. Items whose lookup fails are left out, so the result may be smaller than items.
     * Duplicate items collapse to one key, with the last lookup winning.
     */
    public final <K> Single<Map<K, Alert>> getMatchingAlerts(final List<? extends K> items, final Function1<? super K, ? extends AlertType> getAlertType, final Function1<? super K, String> getId, final Function1<? super K, String> getInstanceId) {
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(getAlertType, "getAlertType");
        Intrinsics.checkNotNullParameter(getId, "getId");
        Intrinsics.checkNotNullParameter(getInstanceId, "getInstanceId");
        Single subscribeOn = Single.fromCallable(new Callable<Map<K, ? extends Alert>>() {
            @Override
            public final Map<K, Alert> call() {
                Alert alert;
                // LinkedHashMap keeps the input order of matched items, and toMap copies it into a
                // new map that keeps that order.
                Map map = new LinkedHashMap();
                Iterator<? extends K> iterator = items.iterator();
                while (iterator.hasNext()) {
                    K obj = iterator.next();
                    try {
                        // blockingGet is used inside the callable, which itself runs on the io
                        // scheduler, so lookups run one after another. Any error thrown, including
                        // no matching row, becomes null.
                        alert = getAlert(getAlertType.invoke(obj), getId.invoke(obj), getInstanceId.invoke(obj)).blockingGet();
                    }
                    catch (Throwable ex) {
                        alert = null;
                    }
                    if (alert != null) {
                        map.put(obj, alert);
                    }
                }
                return MapsKt.toMap(map);
            }
        }).subscribeOn(Schedulers.io());
        Intrinsics.checkNotNullExpressionValue(subscribeOn, "Single.fromCallable {\n  \u2026scribeOn(Schedulers.io())");
        return subscribeOn;
    }

    /**
     * Writes an alert with insert-or-replace, emitting the Long result from the DAO. If the lookup
     * errors, the passed alert is written. If a stored alert is found, that stored instance, not
     * the passed one, is what flatMap writes back.
     */
    public final Single<Long> putAlert(final Alert alert) {
        Intrinsics.checkNotNullParameter(alert, "alert");
        Single<Long> subscribeOn = getAlert(alert.getType(), alert.getId(), alert.getInstanceId())
                .onErrorReturn(new Function<Throwable, Alert>() {
                    @Override
                    public final Alert apply(Throwable it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        BadgeLocation badgeLocation = AlertModel.this.getBadgeLocation(alert);
                        if (badgeLocation != null) {
                            // The tap event fires only on the lookup-error path and only for types
                            // that map to a BadgeLocation.
                            AlertModel.this.getAnalyticsManager().eventActionBadgeTap(badgeLocation);
                        }
                        return alert;
                    }
                })
                .flatMap(new Function<Alert, SingleSource<? extends Long>>() {
                    @Override
                    public final SingleSource<? extends Long> apply(Alert alertObj) throws SQLException {
                        Intrinsics.checkNotNullParameter(alertObj, "alertObj");
                        return AlertModel.this.getAlertDao().insertOrReplaceAlert(alertObj);
                    }
                })
                .subscribeOn(Schedulers.io());
        Intrinsics.checkNotNullExpressionValue(subscribeOn, "getAlert(alert.type, ale\u2026scribeOn(Schedulers.io())");
        return subscribeOn;
    }

    public final Completable removeAlert(AlertType type, String id, String instanceId) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(instanceId, "instanceId");
        // Deletion happens only if the lookup succeeds, and the DAO is given the stored alert
        // rather than a new key object.
        Single singleAlert = alertDao.getAlert(type, id, instanceId)
                .flatMap(new Function<Alert, SingleSource<? extends Integer>>() {
                    @Override
                    public final SingleSource<? extends Integer> apply(Alert it) {
                        Intrinsics.checkNotNullParameter(it, "it");
                        return AlertModel.this.getAlertDao().deleteAlert(it);
                    }
                });
        Intrinsics.checkNotNullExpressionValue(singleAlert, "alertDao.getAlert(type, \u2026lertDao.deleteAlert(it) }");
        // A lookup failure and a delete failure both flow into completeIgnoreError; the outer
        // subscribeOn puts the whole chain, lookup included, on io.
        Completable subscribeOn = RxUtilsKt.completeIgnoreError(singleAlert)
                .subscribeOn(Schedulers.io());
        Intrinsics.checkNotNullExpressionValue(subscribeOn, "alertDao.getAlert(type, \u2026scribeOn(Schedulers.io())");
        return subscribeOn;
    }

    /**
     * No scheduler is applied here, so this runs wherever the DAO's Completable or the subscriber
     * places it.
     */
    public final Completable removeAllAlerts() {
        return alertDao.deleteAllAlerts();
    }
}
