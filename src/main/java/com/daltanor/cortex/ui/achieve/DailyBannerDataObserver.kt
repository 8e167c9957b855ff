package com.daltanor.cortex.ui.achieve

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Data observer that listens on the DailyBannerAdapter. This will check the range (via
 * positionStart and itemCount) given by the adapter, and refresh the visible views in recyclerview.
 * @param adapter DailyBannerAdapter
 * @param fragment AchieveFragment required for its view accessors
 */
internal class DailyBannerDataObserver(
    private val adapter: DailyBannerAdapter,
    private val fragment: AchieveFragment,
) : RecyclerView.AdapterDataObserver() {

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        val layoutManager =
            fragment.dailyBannersRecyclerView.layoutManager as LinearLayoutManager

        // Widens the visible range by one item before it, but only when the first visible position
        // is above 1.
        val rangeStartPosition =
            if (layoutManager.findFirstVisibleItemPosition() <= 1) {
                layoutManager.findFirstVisibleItemPosition()
            } else {
                layoutManager.findFirstVisibleItemPosition() - 1
            }

        // Widens by one item after the last visible one, unless that is already the adapter's last
        // item.
        val rangeEndPosition =
            if (layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 1) {
                layoutManager.findLastVisibleItemPosition()
            } else {
                layoutManager.findLastVisibleItemPosition() + 1
            }

        // When positionStart lies outside the visible range, notify the visible positions that
        // map onto the changed range (positionStart..(positionStart + itemCount - 1)).
        if (rangeStartPosition > positionStart || rangeEndPosition < positionStart) {
            for (currentPosition in rangeStartPosition..rangeEndPosition) {
                // Adapter positions wrap over currentList, so currentList must be non-empty here.
                // Example: size 5, position 12 gives 2, notified when positionStart <= 2 <
                // positionStart + itemCount.
                val modIndex = currentPosition % adapter.currentList.size
                if (positionStart <= modIndex && positionStart + itemCount > modIndex) {
                    adapter.notifyItemChanged(currentPosition)
                }
            }
        }
    }

    // Past one row the adapter's positions wrap around the list (DailyBannerAdapter.getItemCount),
    // so an insert or removal at a list position is redrawn as a whole.
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = adapter.notifyDataSetChanged()

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = adapter.notifyDataSetChanged()

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = adapter.notifyDataSetChanged()
}
