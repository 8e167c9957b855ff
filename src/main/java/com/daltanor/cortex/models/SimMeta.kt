package com.daltanor.cortex.models

import com.google.gson.annotations.SerializedName

/**
 * One mobile network from the bundled table sim-meta-table.json: its country and network codes
 * and names.
 */
data class SimMeta(
    @SerializedName("mcc") val mcc: String?,
    @SerializedName("mnc") val mnc: String?,
    @SerializedName("iso") val iso: String?,
    @SerializedName("country") val country: String?,
    @SerializedName("network") val network: String?
)
