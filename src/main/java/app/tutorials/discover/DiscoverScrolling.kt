package app.tutorials.discover

import android.view.View
import com.daltanor.cortex.ui.discover.DiscoverFragment

/**
 * Scrolls the discover list to the tile of [packageName] in the section with [analyticsKey],
 * trying [tries] more times [retryDelayMillis] apart, and reports the tile position and view (null
 * when it was not found) to [onResult]. Tiles off screen are scrolled to as well.
 */
@Suppress("UNUSED_PARAMETER")
internal fun DiscoverFragment.scrollToAppTile(
    analyticsKey: String,
    packageName: String,
    onlyVisible: Boolean = false,
    tries: Int = 0,
    retryDelayMillis: Long = 500L,
    onResult: (Int, View?) -> Unit
) = scrollToSection(
    analyticsKey,
    tileId = packageName,
    retries = tries,
    delayMs = retryDelayMillis,
    onResult = onResult
)
