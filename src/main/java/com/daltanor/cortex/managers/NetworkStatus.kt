/*
 * Snapshot of connectivity: availability, an optional type code, and creation time.
 */
package com.daltanor.cortex.managers

import com.daltanor.cortex.utils.now

data class NetworkStatus(
    val isAvailable: Boolean,
    private val type: Int? = null
) {

    /**
     * Declared in the body, so it is excluded from copy, equals and hashCode; copy() gets a fresh
     * time.
     */
    val timestamp = now()

    /**
     * Recomputed on each read as time elapsed since creation.
     */
    val durationMs : Long get() = now() - timestamp

    // Equality ignores the timestamp
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NetworkStatus

        if (isAvailable != other.isAvailable) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isAvailable.hashCode()
        // A null type hashes as 0, matching equals.
        result = 31 * result + (type ?: 0)
        return result
    }

    override fun toString(): String {
        return "NetworkStatus(isAvailable=$isAvailable, type=$type, timestamp=$timestamp, durationMs=$durationMs)"
    }

    companion object {

        fun noNetwork() : NetworkStatus = NetworkStatus(false)
    }
}
