/*
 * A predicate that matches a view parent only when it is an Epoxy Carousel.
 */
package com.daltanor.cortex.ui.discover

import android.view.ViewParent
import com.airbnb.epoxy.Carousel

object SectionTileCountRowFilter : (ViewParent) -> Boolean {
    override fun invoke(it: ViewParent): Boolean = it is Carousel
}
