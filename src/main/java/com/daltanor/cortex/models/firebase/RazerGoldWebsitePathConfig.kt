/*
 * Describes website paths for redeeming and for creating a gold wallet, filled from JSON by Gson.
 */
package com.daltanor.cortex.models.firebase

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with no default, so an instance may hold null for any path or path list.
 */
data class RazerGoldWebsitePathConfig(
    @SerializedName("success_redeem_path")
    val successRedeemPath:String?,

    @SerializedName("success_redeem_paths")
    val successRedeemPaths:List<String>?,

    @SerializedName("create_gold_wallet_path")
    val createGoldWalletPath:String?,

    @SerializedName("success_create_gold_wallet_path")
    val successCreateGoldWalletPath:String?,

    @SerializedName("success_create_gold_wallet_paths")
    val successCreateGoldWalletPaths:List<String>?
)
