/*
 * Immutable value holding description, optional resolution text, and retry and temporariness
 * flags.
 */
package com.daltanor.cortex.managers

data class Message @JvmOverloads constructor(
    val descriptionText: String,
    val resolutionText: String? = null,
    val isAllowRetry: Boolean = true,
    val isTemporary: Boolean = false
 )
