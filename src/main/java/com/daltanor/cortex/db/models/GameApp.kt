/*
 * Defines a Room row for the game_app table holding one tracked game: its package and config link,
 * creation and update times, play statistics, reward total, enabled and whitelist flags, poster
 * and category.
 */
package com.daltanor.cortex.db.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Both indices are unique, so inserting a second row with the same package_name or config_id
 * conflicts; SQLite still allows several rows whose value is null.
 */
@Entity(
    tableName = GameApp.TABLE_NAME,
    indices = [Index(value = ["config_id"], unique = true), Index(value = ["package_name"], unique = true)]
)
data class GameApp(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0L,

    // Thong tin thoi gian
    @ColumnInfo(name = "created_at")
    var createdAt: Long = 0L,

    @ColumnInfo(name = "updated_at")
    var updatedAt: Long = 0L,

    // Thong tin game

    @ColumnInfo(name = "package_name")
    var packageName: String? = null,

    @ColumnInfo(name = "config_id")
    var configId: Long? = null,

    // Thong tin play count
    @ColumnInfo(name = "total_session_length")
    var totalSessionLength: Long = 0L,

    @ColumnInfo(name = "sessions")
    var sessions: Int = 0,

    @ColumnInfo(name = "last_played")
    var lastPlayed: Long = 0L,

    // Reward
    @ColumnInfo(name = "total_zsilver")
    var totalZSilver: Int = 0,

    @ColumnInfo(name = "enabled")
    var enabled: Boolean = false,

    // Whitelist status
    @JvmField
    @ColumnInfo(name = "from_whitelist")
    var fromWhitelist: Boolean = false,

    @JvmField
    @ColumnInfo(name = "poster_uri")
    var posterUri: String? = null,

    @JvmField
    @ColumnInfo(name = "game_category_key")
    var gameCategoryKey: String? = null,
) {
    companion object {
        const val TABLE_NAME = "game_app"
    }
}
