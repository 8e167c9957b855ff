/*
 * Immutable holder of a padding that defaults to 0 and an optional, nullable width and height.
 */
package com.daltanor.cortex.widget

class LayoutSpec(
    val padding: Int = 0,
    val width: Int? = null,
    val height: Int? = null,
)
