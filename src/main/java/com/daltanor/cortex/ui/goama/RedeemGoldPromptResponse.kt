/*
 * Gold redeem answer; currency sits in the body, so equals, hashCode and copy ignore it.
 */
package com.daltanor.cortex.ui.goama

import com.google.gson.annotations.SerializedName

data class RedeemGoldPromptResponse(
    @SerializedName("amount")
    val amount: Double,
    @SerializedName("is_confirmed")
    val isConfirmed: Boolean
) {
    @SerializedName("currency")
    val currency = "GOLD"
}
