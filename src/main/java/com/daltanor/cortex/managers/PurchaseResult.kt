/*
 * Holds a purchase together with its disbursement response or error.
 */
package com.daltanor.cortex.managers

import com.android.billingclient.api.Purchase
import com.daltanor.cortex.exceptions.DisburseException
import com.daltanor.cortex.models.api.gold.DisburseGoldResponse

data class PurchaseResult(
    val purchase: Purchase,
    val disburseGoldResponse: DisburseGoldResponse? = null,
    val error: Throwable? = null
) {
    /**
     * Set once at construction; any other error type or null gives false.
     */
    val isRefunded: Boolean = error is DisburseException && error.isRefunded
}
