package com.daltanor.cortex.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import com.android.billingclient.api.Purchase;
import com.daltanor.cortex.db.models.CachedPurchase;

import io.reactivex.Single;

import java.util.List;

/**
 * The cache of Play purchases per user (table purchases), as DatabaseHelper reads and writes it.
 * Rows stored for the user 'UNKNOWN' are returned for every user, with the user's own rows.
 */
@Dao
public abstract class PurchaseDao {

    @Query("SELECT * FROM purchases WHERE razer_uuid = :userId OR razer_uuid = 'UNKNOWN'")
    public abstract Single<List<CachedPurchase>> getPurchases(String userId);

    /**
     * Every purchase is stored under the same user id, in one transaction.
     */
    @Transaction
    public void insert(String userId, Purchase... purchases) {
        for (Purchase purchase : purchases) {
            insertPurchase(new CachedPurchase(purchase, userId));
        }
    }

    @Insert
    public abstract void insertPurchase(CachedPurchase cachedPurchase);

    @Query("DELETE FROM purchases WHERE data = :purchase")
    public abstract void delete(Purchase purchase);
}
