package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.events.PackageEvent
import g.c.l0.p

object IsAddedOrRemoved : p<PackageEvent> {
    /**
     * Every other PackageEvent subtype returns false.
     */
    override fun test(it: PackageEvent): Boolean = it is PackageEvent.Added ||
        it is PackageEvent.Removed
}
