package com.daltanor.cortex.models.api.wallet

import app.util.now
import com.daltanor.cortex.models.graphql.SilverWalletQuery
import api.graphql.asEpochMillis

/**
 * Data class that models CORTEX Silver Wallet.
 *
 * @property silverBalance the silver balance
 * @property silverBalanceLimit the silver balance limit
 * @property nextExpiringBonusSilver the amount of bonus silver expiring next
 * @property nextExpiringBonusSilverDateTime the date-time of the next expiration, in epoch millis
 * @property isDisabled whether the wallet is disabled
 * @property isSilverBalanceRefreshing whether the silver balance is being refreshed
 * @property timestamp the time at which this wallet was built
 * @property dailyEarnedToday the silver earned today
 *
 */
data class SilverWallet(

    // region primary properties
    val silverBalance: Int,
    val silverBalanceLimit: Int,
    val nextExpiringBonusSilver: Int? = null,
    val nextExpiringBonusSilverDateTime: Long? = null,
    val isDisabled: Boolean = false,
    val isSilverBalanceRefreshing: Boolean = false,
    val timestamp: Long,
    val dailyEarnedToday: Int = 0,
    // endregion primary properties
) {
    /**
     * Null counts from the response become 0 and null flags become false. The timestamp records
     * when this object was built, not a server time, so two wallets built from identical data
     * differ in timestamp and in equality.
     */
    constructor(accountInfo: SilverWalletQuery.AccountInfo):
        this(
            silverBalance = accountInfo.silverBalance ?: 0,
            silverBalanceLimit = accountInfo.silverBalanceLimit ?: 0,
            nextExpiringBonusSilver = accountInfo.nextExpiringBonusSilver,
            nextExpiringBonusSilverDateTime = accountInfo.nextExpiringBonusSilverDateTime?.asEpochMillis(),
            isDisabled = accountInfo.isWalletDisabled ?: false,
            isSilverBalanceRefreshing = accountInfo.isSilverBalanceRefreshing ?: false,
            timestamp = now(),
            dailyEarnedToday = accountInfo.dailyEarnedToday ?: 0,
        )

    /**
     * EMPTY_OBJECT has timestamp 0, so it is older than any wallet built from a response.
     */
    companion object {
        @JvmField
        val EMPTY_OBJECT = SilverWallet(
            silverBalance = 0,
            silverBalanceLimit = 0,
            timestamp = 0,
        )
    }
}
