package com.daltanor.cortex.ui.rewards

/**
 * A host (the activity) that keeps part of the list covered, for example by a collapsing bar: when
 * a focused view is scrolled into view, it is placed [scrollOffset] px below the list's top.
 * Hosts that do not implement it give no offset.
 */
interface ScrollOffsetProvider {
    val scrollOffset: Int
}
