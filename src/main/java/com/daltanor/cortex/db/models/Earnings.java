package com.daltanor.cortex.db.models;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room entity stored in the "earnings" table: the amount earned on one date, one row per date.
 * EarningsDao sets the timestamps and adds deltas to the amount.
 */
@Entity(tableName = "earnings")
public class Earnings {

    @ColumnInfo(name = "date")
    @PrimaryKey
    public long date;

    @ColumnInfo(name = "created_at")
    public long createdAt;

    @ColumnInfo(name = "updated_at")
    public long updatedAt;

    @ColumnInfo(name = "amount")
    public long amount;
}
