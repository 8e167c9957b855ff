package app.cosmetic

/**
 * The state a cosmetic sorts under in the inventory, in sorting order: new, owned, available,
 * locked, then any state the app does not know.
 */
enum class NarrativePointView {
    New,
    Owned,
    Available,
    Locked,
    Unknown;

    /** The sort key: the position in the order above. */
    fun b(): Int = ordinal
}
