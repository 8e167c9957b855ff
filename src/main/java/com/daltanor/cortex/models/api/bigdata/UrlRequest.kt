/*
 * Request body that Gson serializes to a single password field.
 */
package com.daltanor.cortex.models.api.bigdata

import com.google.gson.annotations.SerializedName

class UrlRequest(
        @SerializedName(value = "password")
        val password: String
)
