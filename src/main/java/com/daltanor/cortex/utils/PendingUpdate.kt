/*
 * Pairs a non-null value of any type with its UpdateOptions.
 */
package com.daltanor.cortex.utils

data class PendingUpdate(val value: Any, val options: UpdateOptions)
