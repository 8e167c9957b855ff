/*
 * Logs any throwable passed to it as an error through Timber.
 */
package com.daltanor.cortex.ui.discover

import timber.log.Timber

object NavigateToErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) = Timber.e(e)
}
