/*
 * Room entity for one app usage session, whose UUID and first foreground time are fixed at
 * construction while the later foreground, background and finalize timestamps, counters and login
 * details stay mutable. Derived properties work out whether the session is ongoing, its latest
 * activity time and its duration, and the duration reads the clock while the session is still
 * ongoing.
 */
package com.daltanor.cortex.db.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlin.math.max
import com.daltanor.cortex.managers.LoginState
import app.util.formatGmtTime
import app.util.formatTimestamp

/**
 * Tracks app's usage sessions
 */
@Entity(tableName = "usage_sessions")
data class UsageSession(
    @PrimaryKey
    @ColumnInfo(name = "uuid")
    val UUID: String,

    @ColumnInfo(name = "first_foreground_at")
    val firstForegroundAt: Long
){
    @ColumnInfo(name = "last_foreground_at")
    var lastForegroundAt: Long? = null

    @ColumnInfo(name = "last_background_at")
    var lastBackgroundAt: Long? = null

    @ColumnInfo(name = "finalize_at")
    var finalizedAt: Long? = null

    @ColumnInfo(name = "resume_count")
    var resumeCount: Int = 0

    @ColumnInfo(name = "visit_count")
    var visitCount: Int = 0

    @ColumnInfo(name = "login_state")
    var loginState: LoginState? = null

    @ColumnInfo(name = "user_email")
    var userEmail: String? = null

    @ColumnInfo(name = "razer_user_uuid")
    var razerUserUUID: String? = null

    /**
     * Ongoing when the latest foreground is after the latest background and the session is not
     * finalized; nulls count as 0, so a session with only firstForegroundAt set is not ongoing.
     */
    val isOnGoing: Boolean
        get() = (lastForegroundAt ?: 0) > (lastBackgroundAt ?: 0) && !isFinalized

    val isFinalized: Boolean
        get() = finalizedAt != null

    /**
     * Latest of the three timestamps: first 100, foreground 250 and background 300 give 300.
     */
    val lastActivityAt: Long
        get() = max(firstForegroundAt, max(lastForegroundAt ?: 0, lastBackgroundAt ?: 0))

    val duration: Long
        get() {
            // Finalized or backgrounded sessions measure up to the last recorded activity, while
            // an ongoing one measures up to the current wall-clock time, so its value grows
            // between reads.
            return if (isFinalized || !isOnGoing) {
                lastActivityAt - firstForegroundAt
            } else {
                System.currentTimeMillis() - firstForegroundAt
            }
        }

    override fun toString(): String {
        return "UsageSession(" +
        "UUID='$UUID" +
        "', firstForegroundAt=${firstForegroundAt.formatTimestamp()}" +
        ", lastForegroundAt=${lastForegroundAt?.formatTimestamp()}" +
        ", lastBackgroundAt=${lastBackgroundAt?.formatTimestamp()}" +
        ", finalizedAt=${finalizedAt?.formatTimestamp()}" +
        ", duration=${duration.formatGmtTime()}" +
        ", resumeCount=$resumeCount" +
        ", visitCount=$visitCount" +
        ", loginState=$loginState" +
        ", userEmail=$userEmail" +
        ", razerUUID=$razerUserUUID" +
        ")"
    }
}
