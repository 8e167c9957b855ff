package app.zenledor

/**
 * Pairs a fulfillment state with the time it was recorded.
 */
data class IncomingVideoReward(
    val state: FulfillmentState,
    /**
     * Timestamp of the [state].
     */
    val timestamp: Long
)
