/*
 * Carries the silver balance, today's daily earnings and two visibility flags.
 */
package com.daltanor.cortex.ui.dna.wallet

data class WalletViewData (
    val silverBalance: Int,
    val dailyEarnedToday: Int,
    val isShowGuestMessage: Boolean,
    val isShowTransactionsOption: Boolean
)
