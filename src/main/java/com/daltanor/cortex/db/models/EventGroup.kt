/*
 * Result row for aggregate queries, filled by column name; the duration column lands in
 * durationMs.
 */
package com.daltanor.cortex.db.models

import androidx.room.ColumnInfo

data class EventGroup(
    @ColumnInfo(name = "count") var count: Long = 0,
    @ColumnInfo(name = "package_name") var packageName: String? = null,
    @ColumnInfo(name = "duration") var durationMs: Long = 0L
)
