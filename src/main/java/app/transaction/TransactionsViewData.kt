/*
 * Pairs a page URL with a silver wallet as one value-equal record.
 */
package app.transaction

import com.daltanor.cortex.models.api.wallet.SilverWallet

data class TransactionsViewData(
    val url: String,
    val silverWallet: SilverWallet
)
