/*
 * A ListAdapter that remembers the RecyclerView it is attached to and can scroll it after a new
 * list has been committed. The view is held while attached and cleared on detach, and the scroll
 * helpers build on submitList and currentItems.
 */
package com.daltanor.cortex.widget

import android.os.Handler
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

abstract class ScrollAwareListAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    private val handler: Handler,
    diffCallback: DiffUtil.ItemCallback<T>,
) : ListAdapter<T, VH>(diffCallback) {

    /**
     * Held weakly so the adapter does not keep the RecyclerView alive.
     */
    private var recyclerViewRef: WeakReference<RecyclerView>? = null

    var recyclerView: RecyclerView?
        get() = recyclerViewRef?.get()
        private set(value) {
            recyclerViewRef = if (value == null) null else WeakReference(value)
        }

    /**
     * A snapshot of the displayed items in order. It throws if getItem yields null for any index.
     */
    val currentItems
        get() = (0 until itemCount).map { index ->
            getItem(index) ?: throw NullPointerException("Item not found for index $index")
        }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    fun findFirst(
        predicate: (T) -> Boolean,
    ): Pair<Int, T>? {
        for (position in 0 until itemCount) {
            val item = getItem(position)
            if (predicate.invoke(item)) {
                return position to item
            }
        }

        return null
    }

    fun submitListAndScroll(
        scrollTo: Int?,
        list: List<T>?,
    ) {
        // submitList applies the diff asynchronously, so the scroll runs from the commit callback
        // once the new list is in place rather than immediately.
        if (scrollTo == null) {
            super.submitList(list)
            return
        }

        // Scrolling happens only when scrollTo is a valid index in the new list. Otherwise the
        // list is still submitted but nothing scrolls, for example scrollTo 5 with three items.
        if (list != null && list.isNotEmpty() && scrollTo in list.indices) {
            super.submitList(list) {
                recyclerView?.scrollToPosition(scrollTo)
            }
        } else {
            super.submitList(list)
        }
    }

    fun replaceItems(
        scrollTo: Int?,
        predicate: (T) -> T,
    ) {
        // Each current item is mapped through predicate into a new list, which then goes through
        // the normal diff and optional scroll.
        val newList = currentItems.toMutableList().apply {
            replaceAll(predicate)
        }
        submitListAndScroll(scrollTo, newList)
    }
}
