/*
 * Pairs an actual amount with an optional original amount.
 */
package com.daltanor.cortex.models.api.gold

data class Price(
    val actual: Long,
    val original: Long? = null
)
