/*
 * Keeps the parent ViewPager2 as tall as this page's content while the page is selected. Selecting
 * adds a global-layout listener to the page's view and unselecting removes it, so each layout pass
 * re-measures the page and copies its height onto the pager. The pager is looked up lazily from
 * the parent fragment; if the parent is not a GamerDnaOrbHost it stays null and nothing is
 * resized.
 */
package com.daltanor.cortex.ui.dna

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.viewpager2.widget.ViewPager2
import com.daltanor.cortex.ui.base.BaseFragment
import com.daltanor.cortex.ui.main.TabNavSupported

open class GamerDnaOrbFragment : BaseFragment(), GamerDnaOrb, TabNavSupported {

    private val parentViewPager: ViewPager2? by lazy {
        (parentFragment as? GamerDnaOrbHost)?.viewPager
    }

    private val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            updatePagerHeightForChild()
        }
    }

    override fun onSelected(position: Int) {
        super.onSelected(position)
        view?.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
    }

    override fun onUnselected(position: Int) {
        super.onUnselected(position)
        view?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
    }

    // Resizes the parent ViewPager2 to the measured height of this page
    private fun updatePagerHeightForChild() {
        // Posting defers the measure until the current layout pass has finished.
        view?.post {
            // Exact width with unspecified height makes the page report its full content height.
            // For example, a 1080 px wide page holding 1400 px of content measures 1400 tall.
            val widthSpec = View.MeasureSpec.makeMeasureSpec(
                view?.width ?: 0, View.MeasureSpec.EXACTLY
            )
            val heightSpec = View.MeasureSpec.makeMeasureSpec(
                0, View.MeasureSpec.UNSPECIFIED
            )

            view?.measure(widthSpec, heightSpec)

            // Writing only on change avoids a loop: setting layoutParams requests a new layout,
            // and that layout fires this listener again.
            if (parentViewPager?.layoutParams?.height != view?.measuredHeight) {
                parentViewPager?.run {
                    val params = parentViewPager?.layoutParams as ViewGroup.LayoutParams
                    params.height = view?.measuredHeight ?: 0
                    layoutParams = params
                }
            }
        }
    }
}
