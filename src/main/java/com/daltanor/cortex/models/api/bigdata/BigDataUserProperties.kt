/*
 * Holds the device, network and app details that Gson writes as one JSON object under snake_case
 * keys; only mcc and mnc lack defaults, and both may be null.
 */
package com.daltanor.cortex.models.api.bigdata

import com.google.gson.annotations.SerializedName

data class BigDataUserProperties @JvmOverloads constructor(
        @SerializedName("mcc") val mcc: String?,
        @SerializedName("mnc") val mnc: String?,
        @SerializedName("os_name") val osName: String = "android",
        @SerializedName("os_version") val osVersion: String? = null,
        @SerializedName("app_version_name") val appVersionName: String = "7.8.3684",
        @SerializedName("app_version_code") val appVersionCode: String = "70083684",
        @SerializedName("build_board") val buildBoard: String? = null,
        @SerializedName("build_brand") val buildBrand: String? = null,
        @SerializedName("build_device") val buildDevice: String? = null,
        @SerializedName("build_display") val buildDisplay: String? = null,
        @SerializedName("build_model") val buildModel: String? = null,
        @SerializedName("build_product") val buildProduct: String? = null
)
