/*
 * Sets an Alert's shownAt to the current epoch milliseconds, then passes it to putAlert and
 * returns that Long source.
 */
package com.daltanor.cortex.repositories

import com.daltanor.cortex.db.models.Alert

import io.reactivex.SingleSource
import io.reactivex.functions.Function

import kotlin.jvm.functions.Function1

internal class ShownAlertMapper(
    private val putAlert: Function1<Alert, SingleSource<Long>>,
) : Function<Alert, SingleSource<Long>> {
    override fun apply(it: Alert): SingleSource<Long> {
        // This mutates the caller's Alert in place before it is stored.
        it.shownAt = System.currentTimeMillis()
        return putAlert(it)
    }
}
