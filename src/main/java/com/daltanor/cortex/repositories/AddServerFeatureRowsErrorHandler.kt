/*
 * Logs each throwable at debug level and returns true for every one.
 */
package com.daltanor.cortex.repositories

import timber.log.Timber as Timber

object AddServerFeatureRowsErrorHandler : (Throwable) -> Boolean {
    override fun invoke(it: Throwable): Boolean {
        Timber.d(it)
        return true
    }
}
