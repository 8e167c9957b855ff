package com.daltanor.cortex.db.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** Fields are plain Java fields (the DAO and DatabaseHelper set them directly). */
@Entity(tableName = "event")
data class Event(
    @ColumnInfo(name = "id") @PrimaryKey(autoGenerate = true) @JvmField val id: Long = 0L,
    @ColumnInfo(name = "event_type") @JvmField var eventType: String? = null,
    @ColumnInfo(name = "created_at") @JvmField var createdAt: Long = 0L,
    @ColumnInfo(name = "updated_at") @JvmField var updatedAt: Long = 0L,
    @ColumnInfo(name = "package_name") @JvmField var packageName: String? = null,
    @ColumnInfo(name = "session_length")  @JvmField var sessionLength: Long = 0L,
    @ColumnInfo(name = "session_date")  @JvmField var sessionDate: Long = 0L
)
