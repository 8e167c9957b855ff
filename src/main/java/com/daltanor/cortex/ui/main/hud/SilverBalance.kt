package com.daltanor.cortex.ui.main.hud

/**
 * Callers that pass only an amount get a balance that is not refreshing.
 */
data class SilverBalance(
    val amount: Int,
    val isRefreshing: Boolean = false
)
