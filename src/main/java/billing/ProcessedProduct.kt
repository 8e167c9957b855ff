/*
 * Bundles a Play Billing purchase with its success, refund, amount, currency and error outcome.
 */
package billing

import com.android.billingclient.api.Purchase

data class ProcessedProduct(
    val purchase: Purchase,
    val isSuccess: Boolean,
    val isRefunded: Boolean,
    val amount: Double,
    val currency: String?,
    val errorMessage: String?,
)
