/*
 * Wraps one upload payload under PascalCase JSON keys; DataItems is typed Any, so any object Gson
 * can serialize, such as a list, may be sent.
 */
package com.daltanor.cortex.models.api.bigdata

import com.google.gson.annotations.SerializedName

/**
 * UUID and Guest are nullable, and Gson by default leaves null fields out, so either key may be
 * missing from the JSON.
 */
class UploadRequest(
        @SerializedName(value = "UUID") val razerUUID: String?,
        @SerializedName(value = "Guest") val guest: Boolean?,
        @SerializedName(value = "CortexMobileVersion") val version: String,
        @SerializedName(value = "DataItemType") val dataItemType: String,
        @SerializedName(value = "DeviceFingerprint") val deviceFingerPrint: String,
        @SerializedName(value = "DataItems") val dataItems: Any
)
