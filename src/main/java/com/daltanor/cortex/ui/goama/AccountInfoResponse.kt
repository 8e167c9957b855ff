/*
 * Holds account balances mapped from JSON by Gson; gold fields are nullable, silver balance is a
 * non-null Long.
 */
package com.daltanor.cortex.ui.goama

import com.google.gson.annotations.SerializedName

data class AccountInfoResponse(
    @SerializedName("gold_balance")
    val goldBalance: Double?,
    @SerializedName("gold_currency")
    val goldCurrency: String?,
    @SerializedName("silver_balance")
    val silverBalance: Long
)
