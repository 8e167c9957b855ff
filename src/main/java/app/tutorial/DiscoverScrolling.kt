package app.tutorial

import android.view.View
import com.daltanor.cortex.ui.discover.DiscoverFragment

/**
 * Brings the section with [sectionKey] into view for a highlight: scrolls the discover list to the
 * section itself (not a tile), trying [scrollAttempts] more times [unclipDelay] ms apart, and then
 * reports the row position and view to [onResult].
 */
@Suppress("UNUSED_PARAMETER")
internal fun DiscoverFragment.highlightSection(
    sectionKey: String,
    clearSafety: Boolean = true,
    highlightSequential: Boolean = false,
    scrollAttempts: Int = 0,
    unclipDelay: Long = 500L,
    onResult: (Int, View?) -> Unit
) = scrollToSection(
    sectionKey,
    sectionOnly = true,
    retries = scrollAttempts,
    delayMs = unclipDelay,
    onResult = onResult
)
