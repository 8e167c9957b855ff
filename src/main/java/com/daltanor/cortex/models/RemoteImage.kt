/*
 * Image URL paired with a tag string.
 */
package com.daltanor.cortex.models

data class RemoteImage(
    val url: String,
    val tag: String,
)
