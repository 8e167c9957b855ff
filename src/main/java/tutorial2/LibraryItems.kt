package tutorial2

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.extensions.getDimensionDp
import app.util.setPaddingPx
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.library.LibraryFragment
import com.daltanor.cortex.ui.main.MainActivity

/**
 * The library list's analyzer and gaming-mode row (the row holding the gaming-mode switch the
 * tutorial points at), or null before the list has laid it out.
 */
internal fun LibraryFragment.findFirstItemView(): View? =
    view?.findViewById<RecyclerView>(R.id.rv_library)?.layoutManager
        ?.findViewByPosition(com.daltanor.cortex.ui.library.LibraryAdapter.GAMING_MODE_ROW_START_OFFSET)

/**
 * Sets the library list's bottom padding as DiscoverFragment.updateInset does for its list: the
 * nav-bar pad dimension plus the bottom of the persistent banner, so the analyzer tutorial measures
 * the first item where the user sees it. A member of LibraryFragment by this name takes precedence.
 */
internal fun LibraryFragment.updateBottomInsetNegative() {
    val list = view?.findViewById<RecyclerView>(R.id.rv_library) ?: return
    val bannerRect = (activity as? MainActivity)?.persistBannerRect
    val bottomPadPx = resources.getDimensionDp(R.dimen.main_nav_bottom_pad_hack) + (bannerRect?.bottom ?: 0)
    list.setPaddingPx(bottom = bottomPadPx.toFloat())
}
