/*
 * Lists every SilverCatalogSort value as a text row and colors the one in selectedSort with the
 * primary color. Assigning selectedSort, from outside or from a row click, redraws all rows. A
 * click toggles: tapping the highlighted sort clears the selection and tapping another selects it.
 * The resulting value, possibly null, goes to listener.
 */
package com.daltanor.cortex.ui.silvercatalogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R

/**
 * Adapter responsible to show list of available sort options
 */
internal class SortAdapter(val context: Context) : RecyclerView.Adapter<SortAdapter.SortViewHolderBase>() {

    var listener: SortListener? = null

    /**
     * Rows follow the enum's declaration order.
     */
    private val sorts: List<SilverCatalogSort> = SilverCatalogSort.values().toList()
    /**
     * Null means no sort is chosen and no row is highlighted. The setter rebinds every row on each
     * assignment, even when the value is unchanged.
     */
    var selectedSort: SilverCatalogSort? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    private val layoutInflater by lazy { LayoutInflater.from(context) }

    override
    fun getItemCount(): Int {
        return sorts.size
    }

    override
    fun onBindViewHolder(holder: SortViewHolderBase, position: Int) {
        holder.bind(sorts[position], position)
    }

    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortViewHolderBase {
        return SortViewHolder(layoutInflater, parent)
    }

    // Holder base class to allow polymorphism
    internal abstract class SortViewHolderBase(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(silverCatalogSort: SilverCatalogSort, position: Int)
    }

    inner class SortViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) :
        SortViewHolderBase(
            inflater.inflate(
                R.layout.adapter_silver_catalog_sort,
                parent,
                false
            )
        ) {

        private val tvTitle: TextView by lazy {
            itemView.findViewById(R.id.tv_silver_catalog_sort_adapter)
        }

        override
        fun bind(silverCatalogSort: SilverCatalogSort, position: Int) {
            tvTitle.text = context.getText(silverCatalogSort.resid)
            if (selectedSort == silverCatalogSort) {
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary))
            } else {
                tvTitle.setTextColor(ContextCompat.getColor(context, R.color.white))
            }
            tvTitle.setOnClickListener {
                // takeIf yields null when this row is already selected, so a second tap deselects
                // it.
                val targetSort =
                    silverCatalogSort.takeIf { it != selectedSort }

                selectedSort = targetSort

                listener?.onSortSelected(targetSort)
            }
        }
    }

    /**
     * Receives the new sort after a click, or null when the selection was cleared.
     */
    internal interface SortListener {
        fun onSortSelected(silverCatalogSort: SilverCatalogSort?)
    }
}
