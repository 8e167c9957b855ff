@file:JvmName("AnalyticsKeyKt")

package com.daltanor.cortex.models

/**
 * Keys of the header and footer rows of a Discover section, made from the section's analytics
 * key. The Discover list tags each row with its key, so a tutorial can find a section's header by
 * the section's analytics key alone.
 */
fun toHeaderKey(analyticsKey: String): String = "${analyticsKey}_header"

fun toFooterKey(analyticsKey: String): String = "${analyticsKey}_footer"

@JvmName("headerKeyOf")
fun String.toHeaderKey(): String = toHeaderKey(this)

@JvmName("footerKeyOf")
fun String.toFooterKey(): String = toFooterKey(this)
