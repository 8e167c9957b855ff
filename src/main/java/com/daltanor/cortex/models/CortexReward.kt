package com.daltanor.cortex.models

/**
 * A reward the user received: how much of which currency, and the feature it came from.
 */
interface CortexReward {
    val amount: Int
    val currency: CortexCurrency
    val source: String?
}
