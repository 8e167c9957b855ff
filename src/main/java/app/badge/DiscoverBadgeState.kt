package app.badge

import com.daltanor.cortex.models.ui.DiscoverBadge

class DiscoverBadgeState {

    // The initial value should be empty
    var badges: List<DiscoverBadge> = listOf()

    var firstBadges: List<DiscoverBadge> = listOf()
    var secondBadges: List<DiscoverBadge> = listOf()

    /**
     * Returns the first list followed by the second; badges is not included.
     */
    fun getAllBadges(): List<DiscoverBadge> = firstBadges + secondBadges

    /** The first and second lists together, as [getAllBadges] gives them. */
    val allBadges: List<DiscoverBadge>
        @JvmName("allBadgesList") get() = getAllBadges()

    /** The list that is not part of [allBadges]: [badges]. */
    var defaultBadges: List<DiscoverBadge>
        get() = badges
        set(value) {
            badges = value
        }
}
