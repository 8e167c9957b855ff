package com.daltanor.cortex.ui.dna

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/**
 * The Gamer DNA host, as its pages see it: the pager they are shown in, and the place where a
 * page can have its background drawn behind the host's header.
 */
interface GamerDnaOrbHost {
    val viewPager: ViewPager2

    fun onRenderBackground(backgroundView: View)
}
