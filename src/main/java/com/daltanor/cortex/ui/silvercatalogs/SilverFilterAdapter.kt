/*
 * RecyclerView adapter for SelectableCategory rows, each showing a category title and a checkbox.
 * Assigning items replaces the list and redraws every row. A tap on the checkbox, or anywhere on
 * the row content, reports the category and its new checked state to categoryListener. It then
 * flips the item's isSelected flag so the stored state matches the checkbox.
 */
package com.daltanor.cortex.ui.silvercatalogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltanor.cortex.R

internal class SilverFilterAdapter(val context: Context) : RecyclerView.Adapter<SilverFilterAdapter.FilterViewHolder>() {

    abstract class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: SelectableCategory, position: Int)
    }

    /**
     * This is an inner class so bind can reach the adapter's context and categoryListener.
     */
    inner class CategoryViewHolder(inflater: LayoutInflater, parent: ViewGroup) : FilterViewHolder(
        inflater.inflate(
            R.layout.adapter_silver_catalog_filter_category,
            parent,
            false
        )
    ) {

        private val layoutContent: RelativeLayout by lazy {
            itemView.findViewById(R.id.layout_catalog_filter_category_content)
        }

        private val tvCategoryName: TextView by lazy {
            itemView.findViewById(R.id.tv_silver_catalog_filter_category_adapter)
        }

        private val checkCategory: CheckBox by lazy {
            itemView.findViewById(R.id.check_silver_catalog_filter_category)
        }

        override fun bind(selectableCategoryType: SelectableCategory, position: Int) {
            tvCategoryName.text = selectableCategoryType.category.categoryTitle(context)
            checkCategory.isChecked = selectableCategoryType.isSelected

            // The listener is called before the flag is flipped and receives the inverted value,
            // so an unselected item reports checked = true. Nothing is reported when no listener
            // is set.
            checkCategory.setOnClickListener {
                categoryListener?.onCategoryClick(selectableCategoryType.category, !selectableCategoryType.isSelected)
                selectableCategoryType.isSelected = !selectableCategoryType.isSelected
            }

            // performClick toggles the checkbox and runs the same handler, so both tap targets
            // behave the same way.
            layoutContent.setOnClickListener {
                checkCategory.performClick()
            }
        }
    }

    private val layoutInflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }

    var items: List<SelectableCategory> = listOf()
        set(value) {
            field = value

            // This is a full refresh with no diffing, so every visible row rebinds on each
            // assignment.
            notifyDataSetChanged()
        }

    var categoryListener: CategoryClickListener? = null

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder = CategoryViewHolder(
        layoutInflater,
        parent
    )

    interface CategoryClickListener {
        fun onCategoryClick(category: CatalogCategory, checked: Boolean)
    }
}
