/*
 * Shows each entry of PriceFilter.priceFilters as a row with a radio button and keeps at most one
 * row checked, tracked by index. Rows read the adapter's selectedIndex while binding. A click
 * updates that index, redraws the affected rows and reports the clicked filter to listener.
 * setSelectedFilter sets the selection from outside and redraws every row.
 */
package com.daltanor.cortex.ui.silvercatalogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R

/**
 * Adapter responsible to show list of available price filters
 */
internal class PriceFilterAdapter(val context: Context) :
    RecyclerView.Adapter<PriceFilterAdapter.PriceViewHolderBase>() {

    var listener: PriceFilterListener? = null

    private val filters: List<PriceFilter> = PriceFilter.priceFilters
    /**
     * Position in filters of the checked row, or null when nothing is checked; indexOf yields -1
     * for a filter not in the list, which matches no row.
     */
    private var selectedIndex: Int? = null
    private var selectedFilter: PriceFilter? = null
    private val layoutInflater by lazy { LayoutInflater.from(context) }

    override
    fun getItemCount(): Int {
        return filters.size
    }

    override
    fun onBindViewHolder(holder: PriceViewHolderBase, position: Int) {
        holder.bind(filters[position], position)
    }

    override
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PriceViewHolderBase {
        return PriceFilterViewHolder(layoutInflater, parent)
    }

    fun setSelectedFilter(priceFilter: PriceFilter?) {
        selectedFilter = priceFilter
        selectedIndex = priceFilter?.let { selectedFilter -> filters.indexOf(selectedFilter) }
        notifyDataSetChanged()
    }

    // Holder base class to allow polymorphism
    internal abstract class PriceViewHolderBase(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(priceFilter: PriceFilter, position: Int)
    }

    inner class PriceFilterViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ) :
        PriceViewHolderBase(
            inflater.inflate(
                R.layout.adapter_silver_catalog_filter_price,
                parent,
                false
            )
        ) {
        private val layoutContent: RelativeLayout by lazy {
            itemView.findViewById(R.id.layout_catalog_filter_price_content)
        }
        private val tvPrice: TextView by lazy {
            itemView.findViewById(R.id.tv_silver_catalog_filter_price_adapter)
        }
        private val radioPrice: RadioButton by lazy {
            itemView.findViewById(R.id.radio_silver_catalog_filter_price)
        }

        override
        fun bind(priceFilter: PriceFilter, position: Int) {
            tvPrice.text = context.getText(priceFilter.titleRes)
            // A row is checked only when its position equals selectedIndex, so with no selection
            // every row is unchecked.
            radioPrice.isChecked = selectedIndex?.let { position == it } ?: false
            radioPrice.setOnClickListener {
                // Clicking the checked row clears the selection through setSelectedFilter(null).
                // Clicking another row moves the index and redraws only the old and new rows; for
                // example, moving from 0 to 2 refreshes rows 0 and 2.
                selectedIndex?.let { selectedIndex ->
                    if (position == selectedIndex) {
                        setSelectedFilter(null)
                    } else {
                        val prevSelect = selectedIndex
                        this@PriceFilterAdapter.selectedIndex = position
                        prevSelect.let { notifyItemChanged(it) }
                        this@PriceFilterAdapter.selectedIndex?.let { notifyItemChanged(it) }
                    }
                } ?: this@PriceFilterAdapter.let {
                    this@PriceFilterAdapter.selectedIndex = position
                    this@PriceFilterAdapter.selectedIndex?.let { notifyItemChanged(it) }
                }
                // Runs after every branch and passes the row's filter.
                listener?.onPriceFilterSelected(priceFilter)
            }
            layoutContent.setOnClickListener {
                // Tapping anywhere on the row acts like tapping its radio button.
                radioPrice.performClick()
            }
        }
    }

    internal interface PriceFilterListener {
        fun onPriceFilterSelected(priceFilter: PriceFilter?)
    }
}
