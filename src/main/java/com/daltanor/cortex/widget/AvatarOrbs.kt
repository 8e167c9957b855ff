/*
 * Holds a fixed set of shared AvatarChildOrb values, each with its own id, a layout position from
 * 0 to 5 and a clock minute position, plus a default HexCoord. homeOrb returns the same home
 * instance rather than a new one, so callers comparing orbs by equality or identity both match
 * home.
 */
package com.daltanor.cortex.widget

class AvatarOrbs {
    companion object {
        /** The home orb ([home]). */
        fun homeOrb(): AvatarChildOrb = home

        val home = AvatarChildOrb(
            id = "home",
            orbLayoutPosition = 0,
            clockMinutePosition = 48
        )

        val profile = AvatarChildOrb(
            id = "profile",
            orbLayoutPosition = 1,
            clockMinutePosition = 58
        )

        val analyzer = AvatarChildOrb(
            id = "analyzer",
            orbLayoutPosition = 2,
            clockMinutePosition = 9
        )

        val heart = AvatarChildOrb(
            id = "heart",
            orbLayoutPosition = 3,
            clockMinutePosition = 17
        )

        val dailyLoot = AvatarChildOrb(
            id = "daily_loot",
            orbLayoutPosition = 4,
            clockMinutePosition = 28
        )

        val wallet = AvatarChildOrb(
            id = "wallet",
            orbLayoutPosition = 5,
            clockMinutePosition = 39
        )

        val defaultOrb = HexCoord(3, 4)
    }
}
