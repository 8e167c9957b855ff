/*
 * Epoxy helpers: detect a carousel backed by the cyclic adapter, and enable controller debug
 * logging only when isTesterBadgeOwned returns true.
 */
package app.util

import android.content.Context
import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyController
import com.daltanor.cortex.widget.CyclicCarouselAdapter as CortexAdapter

fun Carousel.isCortexAdapter() =
    this.adapter is CortexAdapter

fun EpoxyController.applyDebugLogging(context: Context) {
    setDebugLoggingEnabled(context.isTesterBadgeOwned())
}
