package com.daltanor.cortex.ui.main.hud

/**
 * Callers that pass only an amount get a balance that is not refreshing.
 */
data class SilverBalance(
    val amount: Int,
    val isRefreshing: Boolean = false
) {
    /** A balance being refreshed is shown dimmed. */
    val isDimmed: Boolean get() = isRefreshing

    /** Only a settled balance counts up to its new amount. */
    val shouldAnimate: Boolean get() = !isRefreshing
}
