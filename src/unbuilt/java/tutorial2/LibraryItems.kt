package tutorial2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.library.LibraryFragment

/**
 * The view of the first item the library list shows, or null before the list has laid out any.
 */
internal fun LibraryFragment.findFirstItemView(): View? =
    view?.findViewById<RecyclerView>(R.id.rv_library)?.layoutManager?.findViewByPosition(0)
