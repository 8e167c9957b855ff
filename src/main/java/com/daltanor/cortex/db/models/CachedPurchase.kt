/*
 * Room entity for the purchases table pairing a billing Purchase with a razer_uuid. Equality and
 * hash use only data, so rows with different id or razerUuid can compare equal, and a
 * CachedPurchase also equals a bare Purchase.
 */
package com.daltanor.cortex.db.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.android.billingclient.api.Purchase

@Entity(tableName = "purchases")
class CachedPurchase(
    val data: Purchase,
    @ColumnInfo(name = "razer_uuid")
    val razerUuid: String
) {
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0

    /**
     * Derived from data when the object is built and not stored as a column.
     */
    @Ignore
    val purchaseToken: String = data.purchaseToken

    /**
     * An empty string when the purchase lists no skus.
     */
    @Ignore
    val sku: String =
        if (data.skus.isEmpty())
            ""
        else
            data.skus[0]

    override fun hashCode(): Int {
        return data.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return when (other) {
            is CachedPurchase -> this.data == other.data
            is Purchase -> this.data == other
            else -> false
        }
    }
}
