/*
 * Records whether a network is available, with an optional type, and stamps its creation time so
 * durationMs reports how long ago it was built. Equality and hash use only availability and type,
 * never the timestamp.
 */
package ads

import app.util.TimeUtils

class NetworkStatus(
    private val available: Boolean,
    private val type: Int? = null
) {
    private val timestamp: Long = TimeUtils.now()

    val durationMs: Long
        get() = TimeUtils.now() - timestamp

    val isAvailable: Boolean
        get() = available

    companion object {
        fun unavailable() : NetworkStatus {
            return NetworkStatus(false)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as NetworkStatus

        if (available != other.available) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = available.hashCode()
        // A null type hashes as 0, the same as type 0, though equals still tells the two apart.
        result = 31 * result + (type ?: 0)
        return result
    }

    override fun toString(): String {
        return "NetworkStatus(isAvailable=$available, type=$type, timestamp=$timestamp, durationMs=$durationMs)"
    }
}
