/*
 * Room entity for one row of the razer_accounts table, keyed by the account UUID, holding creation
 * and update times, a guest flag, a silver balance and whether that balance was claimed.
 */
package com.daltanor.cortex.db.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Locally stored user account
 */
@Entity(tableName = "razer_accounts")
class RazerAccount {
    @PrimaryKey
    @ColumnInfo(name = "razer_uuid")
    var razerUUID: String = ""

    @ColumnInfo(name = "created_at")
    var createdAt: Long = 0

    @ColumnInfo(name = "updated_at")
    var updatedAt: Long = 0

    /**
     * New instances start as guests until changed.
     */
    @ColumnInfo(name = "is_guest")
    var isGuest: Boolean = true

    @ColumnInfo(name = "silver_balance")
    var silverBalance: Long = 0

    /**
     * The schema default of 0 stores false for rows inserted without this column.
     */
    @ColumnInfo(name = "has_silver_balance_claimed", defaultValue = "0")
    var hasSilverBalanceClaimed: Boolean = false

    override fun toString(): String {
        return "RazerAccount(razerUUID='$razerUUID', createdAt=$createdAt, updatedAt=$updatedAt, " +
            "isGuest=$isGuest, silverBalance=$silverBalance" +
            " hasSilverBalanceClaimed=$hasSilverBalanceClaimed" +
            ")"
    }
}
