/*
 * Request body that Gson serializes to a single app_id field.
 */
package com.daltanor.cortex.models.api.bigdata

import com.google.gson.annotations.SerializedName

class PasswordRequest(
    @SerializedName(value = "app_id")
    val appId: String
)
