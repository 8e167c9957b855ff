/*
 * Logs the count of achievements awaiting a claim at info level through Timber; it has no other
 * effect.
 */
package com.daltanor.cortex.repositories

import io.reactivex.functions.Consumer
import timber.log.Timber

private object AwaitingClaimCountLogger : Consumer<Int> {
    override fun accept(t: Int) = Timber.i("checkForAwaitingClaimAchievements: awaiting count = $t")
}
