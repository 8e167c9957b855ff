/*
 * Gson-mapped device identity made of product name, product id and vendor id, all kept as strings.
 */
package com.daltanor.cortex.models.firebase

import com.google.gson.annotations.SerializedName

data class LandscapeSupportDeviceConfig(
    @SerializedName("product_name") val productName: String,
    @SerializedName("product_id") val productId: String,
    @SerializedName("vendor_id") val vendorId: String
)
