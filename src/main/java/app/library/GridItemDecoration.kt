/*
 * Sets per-position item spacing for a RecyclerView. The first four adapter positions each get
 * fixed offsets of their own, and every later position is treated as a grid cell. getItemOffsets
 * reads the view's adapter position and passes the rect to one helper per leading position, or to
 * applyGridOffsets with the index rebased by four. Margins and the span count come from resources,
 * and the grid values are loaded once, lazily.
 */
package app.library

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.getDimensionPx
import app.util.setEndInset
import app.util.setStartInset
import com.daltanor.cortex.R

class GridItemDecoration @JvmOverloads constructor(val resources: Resources) : RecyclerView.ItemDecoration() {

  /**
   * Resolved on first use and then reused, so the resources are read at most once per decoration.
   */
  private val horizontalMargin by lazy {
    getDimensionPx(resources, R.dimen.game_list_horizontal_margin)
  }
  private val bottomMargin by lazy {
    getDimensionPx(resources, R.dimen.game_list_bottom_margin)
  }
  private val spanCount by lazy {
    resources.getInteger(R.integer.game_list_grid_row_span)
  }

  private fun applyFirstItemOffsets() {}

  private fun applyHeaderOffsets(outRect: Rect) {
    with(outRect) {
      setEndInset(resources, horizontalMargin.toInt())
      setStartInset(resources, horizontalMargin.toInt())
      top = 0
      bottom = getDimensionPx(resources, R.dimen.game_list_header_and_1st_row_margin).toInt()
    }
  }

  private fun applyGridOffsets(outRect: Rect, itemIdx: Int, totalItemCount: Int) {
    with(outRect) {
      // Column comes from the rebased index, and the insets scale with it. With spanCount 3 and
      // margin 12, column 0 gets end 12 and start 4, column 1 gets 8 and 8, and column 2 gets 4
      // and 12, so each cell totals 16.
      val horizontalIndex = itemIdx % spanCount
      val leftSideOffset = horizontalIndex * horizontalMargin
      val rightSideOffset = (horizontalIndex + 1) * horizontalMargin
      val partialAppliedLeftOffset = horizontalMargin - (leftSideOffset / spanCount)
      val partialAppliedRightOffset = rightSideOffset / spanCount
      setEndInset(resources, partialAppliedLeftOffset.toInt())
      setStartInset(resources, partialAppliedRightOffset.toInt())
      top = 0
      bottom = bottomMargin.toInt()
    }
  }

  private fun applySeldaRelOffsets(outRect: Rect) {
    with(outRect) {
      setEndInset(resources, horizontalMargin.toInt())
      setStartInset(resources, horizontalMargin.toInt())
      top = getDimensionPx(resources, R.dimen.analyzer_gaming_mode_top_margin).toInt()
      bottom = 0
    }
  }

  private fun applyAppMarginOffsets(outRect: Rect) {
    with(outRect) {
      top = getDimensionPx(resources, R.dimen.app_margin_1x).toInt()
      bottom = 0
    }
  }

  override fun getItemOffsets(
    outRect: Rect,
    view: View,
    parent: RecyclerView,
    state: RecyclerView.State
  ) {
    // Views whose layout params are not RecyclerView.LayoutParams get no offsets; NO_POSITION (-1)
    // falls through to the else branch.
    val itemIdx = (view.layoutParams as? RecyclerView.LayoutParams)?.viewAdapterPosition ?: return
    val itemCount = parent.adapter?.itemCount ?: 0
    when {
      itemIdx == 0 -> applyFirstItemOffsets()
      itemIdx == 1 -> applySeldaRelOffsets(outRect)
      itemIdx == 2 -> applyAppMarginOffsets(outRect)
      itemIdx == 3 -> applyHeaderOffsets(outRect)
      // Grid items follow the four leading rows
      itemIdx >= 4 -> {
        val offsetItemIdx = itemIdx - 4
        val offsetItemCount = itemCount - 4
        applyGridOffsets(outRect, offsetItemIdx, offsetItemCount)
      }
      else -> Unit
    }
  }

  companion object
}
