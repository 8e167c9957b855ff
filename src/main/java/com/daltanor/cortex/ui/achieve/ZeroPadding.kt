/*
 * Renders a Long with at least two digits, e.g. 7 gives "07".
 */
package com.daltanor.cortex.ui.achieve

fun Long.padToTwoDigits(): String = if (this > 9) this.toString() else "0$this"
