/*
 * Wraps the alert DAO in RxJava types for reading, saving and deleting alerts, with every call
 * except clearAlerts subscribed on the io scheduler. getAlert is the lookup that getAlertsFor and
 * saveAlert build on. saveAlert treats a failed lookup as a new alert: it logs a badge-tap
 * analytics event for it and then inserts it. deleteAlert fetches the row before deleting it.
 */
package app.data

import com.daltanor.cortex.analytics.AnalyticsManager
import app.analytics.EntryPoint
import app.analytics.logBadgeTap
import com.daltanor.cortex.db.models.Alert
import com.daltanor.cortex.db.models.AlertType
import com.daltanor.cortex.db.models.AlertType.*
import com.daltanor.cortex.models.ui.SectionType
import com.daltanor.cortex.db.dao.AlertDao
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import app.util.toCompletableIgnoringErrors

class AlertRepository(
    val analyticsManager: AnalyticsManager,
    private val alertDao: AlertDao
) {
    /**
     * Maps an alert to the analytics entry point logged for it, and a null result means no event
     * is sent. FeatureAppBadge counts only when the alert's id equals the P2P section type's name.
     */
    private fun Alert.toAnalyticsBadge(): EntryPoint? {
        return when (type) {
            MyGameBadge -> EntryPoint.MyGames
            TapjoyBadge -> EntryPoint.Tapjoy
            CareerNewBadge -> EntryPoint.Career
            CosmeticNewBadge -> EntryPoint.GameDnaInventory
            SeldaRelBadge -> EntryPoint.SeldaRel
            VFXNewBadge -> EntryPoint.SeldaRelVFX
            FeatureAppBadge -> if (SectionType.P2P.name == id) EntryPoint.P2p else null
            else -> null
        }
    }

    // Items whose alert cannot be loaded are left out of the result.
    fun <K> getAlertsFor(
        items: List<K>,
        getAlertType: (key: K) -> AlertType,
        getId: (key: K) -> String,
        getInstanceId: (key: K) -> String
    ): Single<Map<K, Alert>> {
        // Each lookup blocks this io thread until it finishes, so the items are queried one after
        // another. A key that appears twice keeps the alert from its last occurrence.
        return Single.fromCallable {
            items.mapNotNull {
                val alert = runCatching {
                    getAlert(
                        type = getAlertType(it),
                        id = getId(it),
                        instanceId = getInstanceId(it)
                    ).blockingGet()
                }.getOrNull()

                if (alert != null) it to alert else null
            }.toMap()
        }.subscribeOn(Schedulers.io())
    }

    fun getAlert(type: AlertType, id: String, instanceId: String): Single<Alert> {
        return alertDao.getAlert(type, id, instanceId)
            .subscribeOn(Schedulers.io())
    }

    fun saveAlert(alert: Alert): Single<Long> {
        return getAlert(
            type = alert.type,
            id = alert.id,
            instanceId = alert.instanceId
        ).onErrorReturn {
            // Reached only when the lookup fails, and the argument is then logged and inserted.
            // When the lookup succeeds, insertOrReplaceAlert receives the stored alert, not the
            // argument.
            alert.toAnalyticsBadge()?.let(analyticsManager::logBadgeTap)
            alert
        }.flatMap(alertDao::insertOrReplaceAlert)
            .subscribeOn(Schedulers.io())
    }

    fun deleteAlert(type: AlertType, id: String, instanceId: String): Completable {
        return alertDao.getAlert(type, id, instanceId)
            .flatMap { alertDao.deleteAlert(it) }
            .toCompletableIgnoringErrors()
            .subscribeOn(Schedulers.io())
    }

    fun clearAlerts(): Completable {
        return alertDao.deleteAllAlerts()
    }
}
