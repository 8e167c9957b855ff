package com.daltanor.cortex.widget

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Wraps a carousel's adapter so that its items repeat without end: position p shows item
 * p mod [realItemCount]. Item ids and view types are those of the wrapped adapter.
 */
@Suppress("UNCHECKED_CAST")
class CyclicCarouselAdapter(
    adapter: RecyclerView.Adapter<*>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), CyclicAdapter {

    private val wrapped = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>

    private val observer = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = notifyDataSetChanged()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = notifyDataSetChanged()
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = notifyDataSetChanged()
    }

    init {
        setHasStableIds(wrapped.hasStableIds())
        wrapped.registerAdapterDataObserver(observer)
    }

    val realItemCount: Int
        get() = wrapped.itemCount

    override val actualItemCount: Int
        get() = realItemCount

    private fun realPosition(position: Int): Int = position % realItemCount

    override fun getItemCount(): Int = if (realItemCount == 0) 0 else Int.MAX_VALUE

    override fun getItemViewType(position: Int): Int = wrapped.getItemViewType(realPosition(position))

    override fun getItemId(position: Int): Long = wrapped.getItemId(realPosition(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        wrapped.onCreateViewHolder(parent, viewType)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        wrapped.onBindViewHolder(holder, realPosition(position))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        wrapped.onBindViewHolder(holder, realPosition(position), payloads)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) = wrapped.onViewRecycled(holder)

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) = wrapped.onViewAttachedToWindow(holder)

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) = wrapped.onViewDetachedFromWindow(holder)

    override fun onFailedToRecycleView(holder: RecyclerView.ViewHolder): Boolean = wrapped.onFailedToRecycleView(holder)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) = wrapped.onAttachedToRecyclerView(recyclerView)

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) = wrapped.onDetachedFromRecyclerView(recyclerView)
}
