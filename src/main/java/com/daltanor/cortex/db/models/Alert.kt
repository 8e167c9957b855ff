/*
 * Room entity for the alerts table. The primary key is type, id and instance_id together, so the
 * same id may repeat under another type or instance. shownAt stays null until set.
 */
package com.daltanor.cortex.db.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import app.time.Duration

@Entity(tableName = "alerts", primaryKeys = ["type", "id", "instance_id"])
data class Alert(
    @ColumnInfo(name = "type") val type: AlertType,
    @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "instance_id") val instanceId: String
) {
    @ColumnInfo(name = "shown_at")
    var shownAt: Long? = null

    /**
     * Null while shownAt is null; measured against the wall clock, so it is negative if the clock
     * is set back.
     */
    val durationSinceShown: Duration?
        get() = shownAt?.let {
            Duration.ofMillis(System.currentTimeMillis() - it)
        }

    override fun toString(): String {
        return "Alert(type=$type, id='$id', instanceId='$instanceId', shownAt=$shownAt)"
    }
}
