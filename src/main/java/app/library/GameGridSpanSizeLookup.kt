package app.library

import androidx.recyclerview.widget.GridLayoutManager
import com.daltanor.cortex.R
import com.daltanor.cortex.widget.RecyclerView2

class GameGridSpanSizeLookup(private val recyclerView: RecyclerView2) : GridLayoutManager.SpanSizeLookup() {
  override fun getSpanSize(position: Int): Int {
    // The first four items fill a whole row, every later item takes one cell
    return if (position < 4) {
      // Same resource GridItemDecoration reads as its span count; keep the two in step.
      recyclerView.resources.getInteger(R.integer.game_list_grid_row_span)
    } else {
      1
    }
  }
}
