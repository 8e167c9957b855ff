/*
 * Caches billing purchases in the purchases table, each tagged with a razer_uuid. A batch insert
 * wraps each Purchase in a CachedPurchase inside one transaction.
 */
package app.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.android.billingclient.api.Purchase
import com.daltanor.cortex.db.models.CachedPurchase
import io.reactivex.Single

@Dao
interface PurchaseDao {
    /**
     * Rows tagged 'UNKNOWN' are returned for every user, together with that user's own rows.
     */
    @Query("SELECT * FROM purchases WHERE razer_uuid = :razerUuid OR razer_uuid = 'UNKNOWN'")
    fun getPurchasesForUser(razerUuid: String?): Single<List<CachedPurchase>>

    /**
     * All inserts share one transaction, so one failing insert rolls back the whole batch.
     */
    @Transaction
    fun insertPurchases(razerUuid: String, vararg purchases: Purchase) {
        for (purchase in purchases) {
            insertPurchase(CachedPurchase(purchase, razerUuid))
        }
    }

    @Insert
    fun insertPurchase(cachedPurchase: CachedPurchase?)

    @Query("DELETE FROM purchases WHERE data = :purchase")
    fun deletePurchase(purchase: Purchase?)
}
