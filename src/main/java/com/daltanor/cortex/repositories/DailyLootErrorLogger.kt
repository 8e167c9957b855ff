/*
 * Logs failures of a daily loot claim at error level with a fixed message.
 */
package com.daltanor.cortex.repositories

import io.reactivex.functions.Consumer
import timber.log.Timber

private object DailyLootErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) = Timber.e(t, "Error with daily loot claim")
}
