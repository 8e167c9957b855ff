/*
 * Logs a Throwable at error level through Timber, written as a plain Kotlin function type.
 */
package com.daltanor.cortex.repositories

import timber.log.Timber

private object FetchAchieveLayoutErrorLogger : (Throwable) -> Unit {
    override fun invoke(t: Throwable) = Timber.e(t)
}
