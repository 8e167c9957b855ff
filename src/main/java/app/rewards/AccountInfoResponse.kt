/*
 * Gson model of account balances: gold amount and currency are nullable, while silver is a
 * non-null Long.
 */
package app.rewards

import com.google.gson.annotations.SerializedName

data class AccountInfoResponse(
    @SerializedName("gold_balance") val goldBalance: Double?,
    @SerializedName("gold_currency") val goldCurrency: String?,
    @SerializedName("silver_balance") val silverBalance: Long
)
