/*
 * Caches Play Billing Purchase objects per user through PurchaseDao. Reads are exposed as a
 * Single, and writes as Completables that run on the io scheduler only once subscribed.
 */
package app.data

import app.dao.PurchaseDao
import com.android.billingclient.api.Purchase
import com.daltanor.cortex.CortexApplication
import com.daltanor.cortex.db.models.CachedPurchase
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class PurchaseRepository(
    private val app: CortexApplication,
    private val purchaseDao: PurchaseDao,
) {
    fun getPurchases(razerUuid: String): Single<List<Purchase>> {
        // Each CachedPurchase row is unwrapped to its data field, so the list keeps the DAO's
        // order and length.
        return purchaseDao.getPurchasesForUser(razerUuid)
            .map(::toPurchases)
            .subscribeOn(Schedulers.io())
    }

    fun savePurchases(razerUuid: String, vararg purchases: Purchase): Completable {
        return Completable.fromAction {
            // The user's uuid and all the given purchases go to the DAO in one insertPurchases
            // call; with no purchases, the vararg array is empty.
            replacePurchases(razerUuid, purchases)
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Deletes the cached purchase; nothing happens until the Completable is subscribed.
     */
    fun removePurchase(purchase: Purchase): Completable {
        return Completable.fromAction {
            purchaseDao.deletePurchase(purchase)
        }.subscribeOn(Schedulers.io())
    }

    fun addPurchases(vararg purchases: Purchase): Completable {
        return Completable.fromAction {
            insertEachPurchase(purchases)
        }.subscribeOn(Schedulers.io())
    }

    private fun toPurchases(data: List<CachedPurchase>) =
        data.map { it.data }

    private fun replacePurchases(
        razerUuid: String,
        purchases: Array<out Purchase>,
    ) {
        purchaseDao.insertPurchases(razerUuid, *purchases)
    }

    private fun insertEachPurchase(purchases: Array<out Purchase>) {
        purchases.forEach {
            purchaseDao.deletePurchase(it)
        }
    }
}
