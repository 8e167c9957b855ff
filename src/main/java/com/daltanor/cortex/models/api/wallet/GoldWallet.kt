package com.daltanor.cortex.models.api.wallet

import com.daltanor.cortex.exceptions.InvalidResponseException
import com.daltanor.cortex.models.graphql.GoldWalletQuery
import java.util.Locale

/**
 * Data class that models CORTEX Gold Wallet
 *
 * @property goldBalance the number of gold available for use
 */
data class GoldWallet(
    // region primary properties
    val goldBalance: Double? = null,

    // note: holds the enum's .name as passed in
    private val originalGoldCurrency: String? = null,

    // true only for the EMPTY placeholder
    val isEmpty: Boolean = false
    // endregion primary properties
) {
    // region computed properties
    val goldCurrency: String?
        get() = originalGoldCurrency?.uppercase(Locale.US)
    // endregion computed properties

    @Throws(InvalidResponseException::class)
    constructor(data: GoldWalletQuery.GoldWallet):
        this(
            goldBalance = data.goldBalance,
            originalGoldCurrency = data.goldCurrency?.name
        )

    /**
     * EMPTY has both fields null and isEmpty set, so it stays distinguishable from a wallet whose
     * response simply lacked a balance or currency.
     */
    companion object {
        // @JvmField exposes EMPTY to Java callers as a static field with no getter.
        @JvmField
        val EMPTY: GoldWallet =
            GoldWallet(
                goldBalance = null,
                originalGoldCurrency = null,
                isEmpty = true
            )
    }
}
