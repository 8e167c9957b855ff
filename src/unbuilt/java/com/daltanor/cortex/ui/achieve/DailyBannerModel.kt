/*
 * Hosts the daily banners as a nested RecyclerView inside one Epoxy row. The first bind builds a
 * DailyBannerAdapter sized by TileLayoutConfig and attaches the item decoration, horizontal margin
 * and a BannerAdapterObserver. Later binds find that adapter already in place and return at once.
 * The observer turns range changes that fall outside the visible window into per-position
 * notifications for visible items whose wrapped index was changed.
 */
package com.daltanor.cortex.ui.achieve

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import app.dialog2.ViewBoundModel
import app.ui.extensions.getDimensionPx
import kotlin.math.roundToInt
import app.toast.TileLayoutConfig
import app.util.setHorizontalMargin

abstract class DailyBannerModel : EpoxyModelWithHolder<DailyBannerModel.DailyBannerHolder>() {
    /**
     * Passed to the adapter only on the first bind, so assigning a new value later does not reach
     * the adapter.
     */
    var banners: DailyBannerListener? = null

    override fun getDefaultLayout(): Int {
        return R.layout.epoxy_achieve_daily_banner_list
    }

    override fun getViewType(): Int {
        // A fixed view type keeps this row apart from other models when views are recycled.
        return 1000
    }

    override fun bind(holder: DailyBannerHolder) {
        // The adapter check makes the setup run only once per RecyclerView. Without it, every
        // rebind would stack another decoration and another observer.
        if (holder.dailyBannersRecyclerView.adapter is DailyBannerAdapter) return
        with(holder.dailyBannersRecyclerView) {
            // A pool size of 0 means views of type 0 are not kept for reuse once they are
            // recycled.
            this.recycledViewPool.setMaxRecycledViews(0, 0)
            val tileLayoutConfig = TileLayoutConfig.fromResources(resources)
            val tileSize = tileLayoutConfig.computeTileSize(context)

            val adapter = DailyBannerAdapter(resources, banners, tileSize)
            adapter.registerAdapterDataObserver(BannerAdapterObserver(this, adapter))

            val decoration = DailyBannerItemDecoration(holder.itemView.context)

            this.addItemDecoration(decoration)

            val margin = resources.getDimensionPx(R.dimen.daily_banner_row_margin_horizontal).roundToInt()
            this.setHorizontalMargin(resources, margin)

            this.adapter = adapter
        }
    }

    override fun unbind(holder: DailyBannerHolder) {
    }

    internal class BannerAdapterObserver(
        private val recyclerView: RecyclerView,
        private val adapter: DailyBannerAdapter
    ) : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            // The cast requires the nested list to use a LinearLayoutManager.
            val layoutManager = this.recyclerView.layoutManager as LinearLayoutManager
            val firstVisiblePosi = layoutManager.findFirstVisibleItemPosition()
            val lastVisiblePosi = layoutManager.findLastVisibleItemPosition()

            // The visible window is widened by one position on each side. A first visible position
            // of 5 becomes 4, but 1 and 0 stay as they are, and last only grows while it is below
            // the final adapter position.
            val first = if (firstVisiblePosi > 1) firstVisiblePosi - 1 else firstVisiblePosi
            val last = if (lastVisiblePosi < adapter.itemCount - 1) lastVisiblePosi + 1 else lastVisiblePosi

            // no need to change visible items
            if (first <= positionStart && positionStart <= last) return

            // Item changes out of view, let's change the current visible items
            // we don't need to change all items.
            for (i in first..last) {
                // Positions wrap onto the list by modulo. With 3 items and positionStart 1 and
                // itemCount 1, position 7 maps to index 1 and is notified. That nested
                // notification falls inside the window and returns early at the check above.
                val idx = i % adapter.currentList.size
                if (positionStart <= idx && idx < positionStart + itemCount) {
                    adapter.notifyItemChanged(i)
                }
            }
        }
    }

    class DailyBannerHolder : ViewBoundModel() {
        val dailyBannersRecyclerView: RecyclerView by bind(R.id.daily_list)
    }
}
