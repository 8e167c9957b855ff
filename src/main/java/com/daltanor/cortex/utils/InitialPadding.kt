/*
 * Holds left, top, right and bottom padding, compared by value as a data class.
 */
package com.daltanor.cortex.utils

data class InitialPadding(
        val left: Int,
        val top: Int,
        val right: Int,
        val bottom: Int
)
