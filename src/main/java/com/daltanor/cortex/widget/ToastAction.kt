/*
 * Pairs a button label with the callback to run for it.
 */
package com.daltanor.cortex.widget

class ToastAction(
    val text: String,
    val action: () -> Unit,
)
