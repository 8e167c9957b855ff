package com.daltanor.cortex.db.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "event")
data class Event(
    @ColumnInfo(name = "id") @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    @ColumnInfo(name = "event_type") val eventType: String? = null,
    @ColumnInfo(name = "created_at") var createdAt: Long = 0L,
    @ColumnInfo(name = "updated_at") var updatedAt: Long = 0L,
    @ColumnInfo(name = "package_name") val packageName: String? = null,
    @ColumnInfo(name = "session_length")  val sessionLength: Long = 0L,
    @ColumnInfo(name = "session_date")  val sessionDate: Long = 0L
)
