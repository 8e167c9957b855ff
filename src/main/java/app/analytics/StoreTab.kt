package app.analytics

/**
 * Sub-tab within the Store surface for analytics tracking.
 */
enum class StoreTab { Default, Categories, Games;

    /**
     * Empty companion object lets extension functions be declared on StoreTab itself.
     */
    companion object
}
