/*
 * Models a server maintenance notice read from JSON through Gson. Begin and end times stay as raw
 * strings and are parsed on each access into Long timestamps and an optional TimeRange. Equality,
 * hashing and toString are written by hand, so isLocalized is left out and times print formatted.
 * The companion supplies an all-default status and a sample maintenance alert.
 */
package com.daltanor.cortex.models.api

import app.time.Duration
import app.range.TimeRange
import app.util.TimeUtils
import com.google.gson.annotations.SerializedName

data class ServerStatus(
    @SerializedName("maintenanceOn") val maintenanceOn: Boolean = false,
    @SerializedName("beginTime") val beginTimeString: String? = null,
    @SerializedName("endTime") val endTimeString: String? = null,
    @SerializedName("isLocalized") val isLocalized: Boolean = false,
    @SerializedName("title") val title: String? = null,
    @SerializedName("body") val message: String? = null
) {

    /**
     * Parsed again on every read, and null when beginTimeString is null.
     */
    val beginTime
        get() = beginTimeString?.let { TimeUtils.parseTimestamp(it) }

    /**
     * Same as beginTime. timeRange treats a missing begin or end as 0. With begin 100 and no end,
     * the end becomes 0, which is not above 100, so the range is null. With no begin and any
     * positive end, the range starts at 0.
     */
    val endTime
        get() = endTimeString?.let { TimeUtils.parseTimestamp(it) }

    /**
     * Null unless the end time lies after the begin time.
     */
    val timeRange: TimeRange?
        get() = (beginTime ?: 0L).let { begin ->
            (endTime ?: 0L).takeIf { it > begin }?.let { end -> TimeRange(begin, end) }
        }

    // isLocalized takes no part in equality or hashing
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ServerStatus
        if (maintenanceOn != other.maintenanceOn) return false
        if (beginTimeString != other.beginTimeString) return false
        if (endTimeString != other.endTimeString) return false
        if (title != other.title) return false
        if (message != other.message) return false
        return true
    }

    /**
     * Combines the same five fields that equals compares, so equal statuses always hash alike.
     */
    override fun hashCode(): Int {
        var result = maintenanceOn.hashCode()
        result = 31 * result + (beginTimeString?.hashCode() ?: 0)
        result = 31 * result + (endTimeString?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (message?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints formatted parsed times rather than the raw strings.
     */
    override fun toString() = "ServerStatus" +
        "(maintenanceOn=$maintenanceOn" +
        ", beginTime=${beginTime?.let { TimeUtils.formatDateTime(it) }}" +
        ", endTime=${endTime?.let { TimeUtils.formatDateTime(it) }}" +
        ", title=$title" +
        ", message=$message" +
        ")"

    companion object {
        @JvmField
        val DEFAULT_SERVER_STATUS = ServerStatus()
        /**
         * Sample alert running from TimeUtils.startOfDay() to 18 hours after it.
         */
        val mockServerMaintenanceAlert = ServerStatus(
            maintenanceOn = true,
            beginTimeString = TimeUtils.toIso8601Utc(TimeUtils.startOfDay()),
            endTimeString = TimeUtils.toIso8601Utc(TimeUtils.startOfDay() + Duration.hours(18).toMillis()),
            title = "Title here",
            message = "Body here"
        )
    }
}
