/*
 * Turns the catalog item list into Epoxy models, one per item in list order, and supplies a
 * decoration that spaces the grid tiles. Assigning catalogItems or badges schedules a rebuild
 * through requestModelBuild. Clicks, filter taps and the search field are wired through the
 * nullable delegate, and they do nothing while it is null. The spacing decoration reads
 * catalogItems by adapter position, so it lines up with the models only while each item yields
 * exactly one model.
 */
package com.daltanor.cortex.ui.silvercatalogs

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyController
import app.toast.tileSize
import com.daltanor.cortex.models.ui.Badge
import com.daltanor.cortex.models.ui.DisplayType
import com.daltanor.cortex.ui.TileLayoutConfig
import timber.log.Timber

class SilverCatalogsController(
    val context: Context,
    var delegate: SilverCatalogsDelegate? = null
) : EpoxyController() {

    var catalogItems: List<CatalogItem> = emptyList()
        set(value) {
            field = value
            requestModelBuild()
            Timber.i("requestModelBuild")
        }

    var badges: List<Badge> = emptyList()
        set(value) {
            field = value
            requestModelBuild()
        }

    private val resources: Resources
        get() = context.resources

    override fun buildModels() {
        // An item that matches none of these branches adds no model. Each model's id is the item's
        // id, which Epoxy uses to match models across rebuilds.
        catalogItems.forEach { silverCatalog ->
            when (silverCatalog) {
                is SilverDisplayAdItem -> {
                    val displayAd = DisplayType.DisplayAdBanner.tileSize(context)

                    DisplayAdsBannerModel_()
                        .id(silverCatalog.id)
                        .displayAd(silverCatalog.displayAd)
                        .width(displayAd.width)
                        .height(displayAd.height)
                        .listener { delegate?.onDisplayAdClicked(silverCatalog.displayAd) }
                        .also { add(it) }
                }

                is SilverCatalogItem -> {
                    val size = DisplayType.SquareCatalogTileCenter.tileSize(context)

                    SilverCatalogItemModel_()
                        .id(silverCatalog.id)
                        .title(silverCatalog.catalog.title)
                        .width(size.width)
                        .height(size.height)
                        .imageUrl(silverCatalog.catalog.imgUrl)
                        .price(silverCatalog.catalog.price)
                        .label(if (silverCatalog.catalog.isPromo) "promo" else null)
                        .onClickListener {
                            delegate?.onCatalogClicked(silverCatalog.catalog)
                        }
                        .also { add(it) }
                }

                is SilverFilterRow -> {
                    SilverFilterItemsModel_()
                        .id(silverCatalog.id)
                        .filterItems(silverCatalog.filterItems)
                        .listener { filterItem ->
                            delegate?.onFilterItemClicked(filterItem)
                        }
                        .also { add(it) }
                }

                is SilverSearchEditItem -> {
                    SearchEditTextItemModel_()
                        .id(silverCatalog.id)
                        .queryText(delegate?.searchQuery)
                        .textWatcher(delegate?.searchQueryTextWatcher)
                        .also { add(it) }
                }

                is SilverEmptyItem -> {
                    EmptyMessageItemModel_()
                        .id(silverCatalog.id)
                        .also { add(it) }
                }
            }
        }
    }

    /**
     * Spacing between the grid tiles; whole-row items (ads, filters, search, empty state) get none.
     */
    inner class SilverCatalogItemSpacing(resources: Resources, config: TileLayoutConfig) : RecyclerView.ItemDecoration() {
        /**
         * Converts dp to pixels and truncates: 8 dp at density 2.625 gives 21.0, so 21 px, and 5
         * dp gives 13.125, so 13 px.
         */
        private val spacingPx = (config.itemSpacingDp * resources.displayMetrics.density).toInt()

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Views being removed report NO_POSITION (-1); getOrNull turns that, or any position
            // past the list, into no offset.
            val item = catalogItems.getOrNull(parent.getChildAdapterPosition(view)) ?: return
            if (CatalogItemKt.isWholeRowItem(item)) return
            // Integer halving: 21 px gives 10 on each side, so two neighbouring tiles sit 20 px
            // apart while rows are 21 px apart.
            outRect.left = spacingPx / 2
            outRect.right = spacingPx / 2
            outRect.bottom = spacingPx
        }
    }
}
