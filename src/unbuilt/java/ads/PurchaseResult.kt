/*
 * Pairs a billing purchase with its gold disbursement response or the error from disbursing.
 */
package ads

import com.android.billingclient.api.Purchase
import com.daltanor.cortex.exceptions.DisburseException
import com.daltanor.cortex.models.api.gold.DisburseGoldResponse

data class PurchaseResult(
    val purchase: Purchase,
    val disburseGoldResponse: DisburseGoldResponse? = null,
    val error: Throwable? = null
) {
    /**
     * True only when the error is a DisburseException marked retryable.
     */
    val isDisburseFailed = error is DisburseException && error.retryable
}
