/*
 * Holds an optional message with its error actions, which default to null and an empty list.
 */
package com.daltanor.cortex.models.ui

import com.daltanor.cortex.models.ErrorAction

data class ErrorMessage(
    val message: String? = null,
    val errorActions: List<ErrorAction> = listOf()
)
