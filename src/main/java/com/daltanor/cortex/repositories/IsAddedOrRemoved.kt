/*
 * Passes only Added and Removed package events; every other PackageEvent subtype fails the test.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.models.events.PackageEvent
import io.reactivex.functions.Predicate

object IsAddedOrRemoved : Predicate<PackageEvent> {
    override fun test(it: PackageEvent): Boolean = it is PackageEvent.Added ||
        it is PackageEvent.Removed
}
