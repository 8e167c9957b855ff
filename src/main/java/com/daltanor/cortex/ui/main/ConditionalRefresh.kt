/*
 * Callback taking a success flag that calls the activity's showMonthlyLoot with the stored flag,
 * only when refreshOnSuccess is true.
 */
package com.daltanor.cortex.ui.main

internal class ConditionalRefresh(
    private val refreshOnSuccess: Boolean,
    private val activity: MainActivity,
    private val monthlyLootFlag: Boolean
) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        if (refreshOnSuccess) {
            activity.showMonthlyLoot(monthlyLootFlag)
        }
    }
}
