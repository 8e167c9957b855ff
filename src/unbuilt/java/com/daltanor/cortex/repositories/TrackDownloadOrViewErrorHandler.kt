package com.daltanor.cortex.repositories

import g.c.l0.g
import m.a.a

/**
 * Each throwable is handed to a.d and is not rethrown.
 */
internal object TrackDownloadOrViewErrorHandler : g<Throwable> {
    override fun accept(e: Throwable) = a.d(e)
}
