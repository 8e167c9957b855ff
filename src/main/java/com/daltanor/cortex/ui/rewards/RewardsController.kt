/*
 * Turns a list of rewards rows into Epoxy models and lays them out as a RecyclerView grid.
 * Assigning rewardsItems triggers a model build. buildModels then adds one model per item
 * according to its concrete type, and sends clicks, focus changes and search text to the optional
 * delegate. The inner TileItemDecoration reads the same rewardsItems list to tell full-width rows
 * from grid tiles, so its offsets assume that adapter positions match indices in that list.
 * Full-width rows get zero side insets, while tiles are renumbered past the full-width rows before
 * their column and row are worked out.
 */
package com.daltanor.cortex.ui.rewards

import android.content.Context
import android.content.res.Resources
import android.graphics.Rect
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyController
import com.daltanor.cortex.R
import com.daltanor.cortex.models.api.gold.Catalog
import com.daltanor.cortex.models.ui.DisplayType
import com.daltanor.cortex.ui.silvercatalogs.SilverFilterItemsModel_ as BadgeSectionModel
import com.daltanor.cortex.ui.silvercatalogs.SilverCatalogItemModel_ as CatalogTileModel
import com.daltanor.cortex.ui.silvercatalogs.EmptyMessageItemModel_ as EmptyStateModel
import com.daltanor.cortex.ui.silvercatalogs.FilterItem
import com.daltanor.cortex.ui.discover.PlaceholderTileModel_ as PlaceholderModel
import com.daltanor.cortex.ui.rewards.ColorPalettes as EmptyStateItem
import com.daltanor.cortex.ui.rewards.RewardsLeaderboardItemModel as LeaderboardSectionModel
import com.daltanor.cortex.ui.rewards.RewardsSearchAndFilterItemModel as RewardsSearchItemModel
import app.ui.extensions.dpToPx
import app.ui.extensions.getDimensionPx
import app.util.setEndInset
import app.util.setStartInset
import logging.Logger2
import app.toast.TileLayoutConfig
import app.toast.tileSize
import kotlin.math.ceil

class RewardsController(
    val context: Context,
    var delegate: RewardsControllerDelegate? = null
) : EpoxyController() {
    /**
     * Only assigning a new list runs the setter below; changing the contents of the current list
     * in place does not request a rebuild.
     */
    var rewardsItems: List<RewardsItem> = listOf()
        set(value) {
            field = value
            // requestModelBuild schedules buildModels. The decoration reads this same field, so
            // the models and the offsets are worked out from one list.
            requestModelBuild()
            Logger2.i("requestModelBuild")
        }

    /**
     * Models are added in list order, which keeps model positions equal to rewardsItems indices.
     * An item of none of the listed types adds no model, so every later adapter position would
     * fall one behind its list index.
     */
    override fun buildModels() {
        rewardsItems.forEach { item ->
            if (item is PlaceholderItem) {
                // Placeholders take the same square tile size as catalog tiles, so the grid has
                // the same cell sizes before and after the real items arrive.
                val size = DisplayType.SquareCatalogTileCenter.tileSize(context)
                add(
                    PlaceholderModel().apply {
                        id(item.id)
                        width = size.width
                        height = size.height
                    }
                )
            } else if (item is CatalogItem) {
                val size = DisplayType.SquareCatalogTileCenter.tileSize(context)
                val catalog = item.catalog

                // Each tile gives its Catalog to the delegate on click and shows the label "promo"
                // only when isPromo is set. On bind, it tags its root view with the item id.
                add(
                    CatalogTileModel()
                        .id(item.id)
                        .title(catalog.title)
                        .width(size.width)
                        .height(size.height)
                        .imageUrl(catalog.imgUrl)
                        .price(catalog.price)
                        .label(if (catalog.isPromo) "promo" else null)
                        .onClickListener { _ ->
                            delegate?.onCatalogClicked(catalog)
                        }
                        .onBind { _, holder, _ ->
                            holder.itemView.setTag(item.id)
                        }
                )
            } else if (item is LeaderboardItem) {
                // The leaderboard's click and the search row's earn-more action both lead to
                // onViewAllClicked.
                add(
                    LeaderboardSectionModel()
                        .id(item.id)
                        .setRankings(item.leaderboardItems)
                        .setClickListener {
                            delegate?.onViewAllClicked()
                        }
                )
            } else if (item is FilterRowItem) {
                // Filter selections go straight to the delegate; this controller holds no
                // selection state of its own.
                add(
                    BadgeSectionModel()
                        .id(item.id)
                        .filterItems(item.filterItems)
                        .listener { filterItem ->
                            delegate?.onSelectionChanged(filterItem)
                        }
                )
            } else if (item is SearchAndFilterItem) {
                // The text watcher and query text are read from the delegate at build time, so
                // both are null when no delegate is set. A search click and a focus change both
                // report through setSearchFocused, and a click always reports true.
                add(
                    RewardsSearchItemModel()
                        .id(item.id)
                        .setTextWatcher(delegate?.getTextWatcher())
                        .setQueryText(delegate?.getSearchQuery())
                        .setSearchInput(item.searchInput)
                        .setOnSearchClickListener { delegate?.setSearchFocused(true) }
                        .setOnSearchFocusChangeListener { _, hasFocus ->
                            delegate?.setSearchFocused(hasFocus)
                        }
                        .setOnSortClickListener { view ->
                            delegate?.onSearchIconClicked(view)
                        }
                        .setOnFilterClickListener { view ->
                            delegate?.onMenuClicked(view)
                        }
                        .setOnEarnMoreClickListener { delegate?.onViewAllClicked() }
                        .onClearClickListener { _ ->
                            delegate?.onClearClicked()
                        }
                        .onBind { _, holder, _ ->
                            holder.itemView.setTag(item.id)
                        }
                )
            } else if (item is EmptyStateItem) {
                add(
                    EmptyStateModel()
                        .id(item.id)
                )
            }
        }
    }

    /**
     * Filtered from rewardsItems on every read, so it always matches the current list.
     */
    val catalogItems: List<CatalogItem>
        get() = rewardsItems.filterIsInstance<CatalogItem>()

    /**
     * Declared inner so that each offset request reads the controller's current rewardsItems.
     */
    inner class TileItemDecoration(
        private val resources: Resources,
        tileLayoutConfig: TileLayoutConfig
    ) : RecyclerView.ItemDecoration() {
        // Taken from the config's horizontal padding. Used as the bottom gap under most full-width
        // rows and under the last grid row.
        private val tileWidth: Int = dpToPx(resources, tileLayoutConfig.paddingHorizontalDp).toInt()
        // Taken from item spacing. It is the horizontal gap that getItemOffsets shares out between
        // each tile's start and end insets.
        private val tileHeight: Int = dpToPx(resources, tileLayoutConfig.itemSpacingDp).toInt()
        private val rowSpacing: Int = getDimensionPx(resources, R.dimen.catalog_list_row_spacing).toInt()
        private val edgeSpacing: Int = getDimensionPx(resources, R.dimen._8dp).toInt()
        // Tiles per row. It must not be zero, because the tile branch divides by it.
        private val spanCount: Int = tileLayoutConfig.itemsPerRow

        // Adapter indices of full-width rows, rebuilt from the current list on each access.
        private val displayAdPositions: List<Int>
            get() = rewardsItems.mapIndexedNotNull { index, item ->
                if (isRewardItemType(item)) index else null
            }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val lp = view.layoutParams as RecyclerView.LayoutParams
            val viewAdapterPosition = lp.viewAdapterPosition
            // An adapter position outside the list gives null here, so that view falls through to
            // the tile branch.
            val currentItem = rewardsItems.getOrNull(viewAdapterPosition)
            when {
                currentItem != null && isRewardItemType(currentItem) -> {
                    outRect.setEndInset(resources, 0)
                    outRect.setStartInset(resources, 0)

                    // Leaderboard and search rows get no bottom gap, filter rows get edgeSpacing,
                    // and every other full-width row gets tileWidth.
                    outRect.bottom = when {
                        currentItem is LeaderboardItem || currentItem is SearchAndFilterItem -> 0
                        currentItem is FilterRowItem -> edgeSpacing
                        else -> tileWidth
                    }
                }

                else -> {
                    // Full-width rows before this position are subtracted so tiles are numbered
                    // from 0 within the grid. For example, with full-width rows at 0 and 1,
                    // adapter position 5 becomes tile index 3.
                    val offsetAmountByAd = displayAdPositions.count { it < viewAdapterPosition }
                    Logger2.i("displayAdPositions $displayAdPositions")
                    val index = viewAdapterPosition - offsetAmountByAd
                    // rem is the tile's column and div its row. With spanCount 3, tile index 4 is
                    // column 1, row 1.
                    val rem = index % spanCount
                    val div = index / spanCount
                    // Counts grid tiles only (adapter items less full-width rows), rounded up:
                    // 7 tiles with spanCount 3 give 3 rows.
                    val rowCount =
                        ceil(((parent.adapter?.itemCount ?: 0) - displayAdPositions.size) * 1.0 / spanCount).toInt()
                    // With tileHeight 12 and spanCount 3, column 0 gets end 12 and start 4, column
                    // 1 gets end 8 and start 8, and column 2 gets end 4 and start 12, so in this
                    // example each tile's insets add up to 16.
                    val endInset = tileHeight - (tileHeight * rem / spanCount)
                    val startInset = tileHeight * (rem + 1) / spanCount
                    outRect.setEndInset(resources, endInset)
                    outRect.setStartInset(resources, startInset)
                    // The last row is found from rowCount, which counts rows from the adapter's
                    // item count and not from rewardsItems.
                    if (div == (rowCount - 1)) { // Last row
                        outRect.bottom = tileWidth
                    } else {
                        outRect.bottom = rowSpacing
                    }
                }
            }
        }
    }

    /** Whether [item] is a full-width row rather than a grid tile ([RewardsItem.isRewardItemType]). */
    private fun isRewardItemType(item: RewardsItem): Boolean = item.isRewardItemType()

    /**
     * Receives the controller's user events. Its getters are read during buildModels, and every
     * call site uses a safe call, so a null delegate drops events silently.
     */
    interface RewardsControllerDelegate {
        fun onCatalogClicked(catalog: Catalog)
        fun onViewAllClicked()
        fun onSelectionChanged(filterItem: FilterItem)
        fun setSearchFocused(focused: Boolean)
        fun getTextWatcher(): TextWatcher
        fun onClearClicked()
        fun getSearchQuery(): String?
        fun onMenuClicked(tabInfoBtn: View)
        fun onSearchIconClicked(searchIconView: View)
    }
}

/**
 * The search row's layout (epoxy_rewards_search) has no clear control, so there is no view to
 * attach [listener] to; the query is cleared through the search field itself.
 */
private fun RewardsSearchItemModel.onClearClickListener(listener: View.OnClickListener): RewardsSearchItemModel = this
