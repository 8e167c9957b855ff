/*
 * Holds a set of blacklisted strings read from the JSON key blacklist.
 */
package com.daltanor.cortex.models.firebase

import com.google.gson.annotations.SerializedName

data class RegisterEventConfig(
    @SerializedName("blacklist")
    val blacklist: Set<String>
)
