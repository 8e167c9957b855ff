package app.tutorials

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.discover.DiscoverFragment

/**
 * True when the discover list cannot scroll further up, or has no view yet.
 */
internal fun DiscoverFragment.isScrolledToTop(): Boolean =
    view?.findViewById<RecyclerView>(R.id.rv_discover_list)?.canScrollVertically(-1) != true

/**
 * Scrolls the discover list to the section with [analyticsKey], moved by [offset] px, trying
 * [maxAttempts] more times [attemptDelayMs] apart while the section is not laid out, and then
 * reports the row position and view to [onScrolled]. The list always scrolls smoothly, as
 * DiscoverFragment.scrollToSection does.
 */
@Suppress("UNUSED_PARAMETER")
internal fun DiscoverFragment.scrollToSectionByKey(
    analyticsKey: String,
    offset: Int = 0,
    smoothScroll: Boolean = true,
    maxAttempts: Int = 0,
    attemptDelayMs: Long = 500L,
    onScrolled: (Int, View?) -> Unit = { _, _ -> }
) = scrollToSection(
    analyticsKey,
    offset = offset,
    retries = maxAttempts,
    delayMs = attemptDelayMs,
    onResult = onScrolled
)
