/*
 * Gson fills two nullable URL strings from the success_redeem_prod_url and success_redeem_qa_url
 * JSON keys.
 */
package com.daltanor.cortex.models.firebase

import com.google.gson.annotations.SerializedName

data class SilverCatalogConfig(
    @SerializedName("success_redeem_prod_url")
    val successRedeemProdUrl: String?,
    @SerializedName("success_redeem_qa_url")
    val successRedeemQAUrl: String?
)
