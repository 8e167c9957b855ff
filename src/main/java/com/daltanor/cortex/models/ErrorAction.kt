/*
 * Pairs a text with the callback to run for it.
 */
package com.daltanor.cortex.models

class ErrorAction(val text: String, val action: () -> Unit)
