/*
 * Gson-mapped payload with an amount and a confirmation flag, plus a currency defaulting to GOLD.
 */
package app.rewards

import com.google.gson.annotations.SerializedName

data class RedeemGoldPromptResponse(
        @SerializedName("amount")
        private val amount: Double,
        @SerializedName("is_confirmed")
        private val isConfirmed: Boolean
) {
    @SerializedName("currency")
    private val currency: String = "GOLD"
}
