/*
 * Shows library filter rows, each with a category colour tag, a name and an app count, and
 * highlights the selected one. updateSelectedCategory replaces the list and finds the selected
 * position. On a click, the selection is cleared and an animation runs before the listener is told
 * which item was picked. The selectedIndex field links binding, clicking and clearing.
 */
package app.libraryfilter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.AnimRes
import androidx.recyclerview.widget.RecyclerView
import app.util.formatInteger
import com.daltanor.cortex.R
import com.daltanor.cortex.models.GameCategory
import com.daltanor.cortex.models.ui.GameCategoryItem
import com.daltanor.cortex.models.ui.LibraryFilterItem
import logging.logI as i

class LibraryFilterAdapter(val context: Context) :
    RecyclerView.Adapter<LibraryFilterAdapter.FilterViewHolder>() {

    companion object

    private val layoutInflater: LayoutInflater by lazy {
        LayoutInflater.from(context)
    }
    /**
     * Holds the highlighted adapter position. It is null after clearSelection, and -1 when
     * updateSelectedCategory finds no match.
     */
    private var selectedIndex: Int? = null
    var listener: OnFilterSelectedListener? = null
    private var items: List<LibraryFilterItem> = listOf()

    /**
     * The selected row is the first GameCategoryItem whose gameCategory equals the argument. A
     * null category matches an item whose category is null, and no match gives -1, which equals no
     * position, so no row is highlighted.
     */
    fun updateSelectedCategory(category: GameCategory?, items: List<LibraryFilterItem>) {
        this.items = items

        this.selectedIndex = items.indexOfFirst {
            (it as? GameCategoryItem)?.gameCategory == category
        }

        "update: selectedIndex=$selectedIndex".i()

        // The whole list is rebound because both the items and the highlighted position may have
        // changed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    /**
     * There is only one view type, so every row uses the same holder and layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
        return FilterItemViewHolder(layoutInflater, parent)
    }

    /**
     * bind receives the position so a row can compare it with selectedIndex.
     */
    abstract class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: LibraryFilterItem, position: Int)
    }

    inner class FilterItemViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
        FilterViewHolder(inflater.inflate(R.layout.adapter_library_filter, parent, false)) {

        private val layoutAll: RelativeLayout by lazy {
            itemView.findViewById<RelativeLayout>(R.id.layout_library_filter_all)
        }

        private val colorViewTag: View by lazy {
            itemView.findViewById<View>(R.id.view_library_filter_color_tag)
        }

        private val colorViewBackground: View by lazy {
            itemView.findViewById<View>(R.id.view_library_filter_color_background)
        }

        private val tvName: TextView by lazy {
            itemView.findViewById<TextView>(R.id.tv_library_filter_item_name)
        }

        private val tvCount: TextView by lazy {
            itemView.findViewById<TextView>(R.id.tv_library_filter_item_count)
        }

        override fun bind(item: LibraryFilterItem, position: Int) {
            // Rows that are not a GameCategoryItem, or that have no design, return before any view
            // is set.
            if (item !is GameCategoryItem) return
            val gameCategoryDesign = item.gameCategoryDesign ?: return

            val chartBackgroundColor: Int = context.getColor(gameCategoryDesign.chartColorRes)
            colorViewTag.setBackgroundColor(chartBackgroundColor)
            tvName.text = context.getString(gameCategoryDesign.titleRes)

            val isItemSelected: Boolean = selectedIndex?.let { it == position } ?: false
            // If the background view's tag holds an attach-state listener, it is removed from the
            // view before the row is rebound.
            val attachListener =
                colorViewBackground.tag as? View.OnAttachStateChangeListener
            attachListener?.let { colorViewBackground.removeOnAttachStateChangeListener(it) }

            if (isItemSelected) {
                colorViewBackground.setBackgroundColor(chartBackgroundColor)
                tvCount.setTextColor(context.getColor(R.color.white))
                tvCount.typeface = Typeface.DEFAULT_BOLD
                tvName.setTextColor(context.getColor(R.color.white))
                tvName.typeface = Typeface.DEFAULT_BOLD
            } else {
                colorViewBackground.setBackgroundColor(
                    context.getColor(android.R.color.transparent)
                )
                tvCount.setTextColor(context.getColor(R.color.colorManatee))
                tvCount.typeface = Typeface.DEFAULT
                tvName.setTextColor(context.getColor(R.color.colorManatee))
                tvName.typeface = Typeface.DEFAULT
            }

            // The count text is set on both the selected and the plain branch.
            tvCount.text = item.appsCount.formatInteger().toString()

            // The background is filled at once on click. isItemSelected is the value captured at
            // bind time, not the current selection.
            layoutAll.setOnClickListener {
                colorViewBackground.setBackgroundColor(chartBackgroundColor)
                "layoutAll: setOnClickListener: gameCategory=${item.gameCategory}".i()
                val onSelected: () -> Unit = { listener?.onFilterSelected(item) }

                // Clearing the selection rebinds the previously selected row, which removes its
                // highlight.
                if (item.isSelectable) this@LibraryFilterAdapter.clearSelection()

                // Selectable rows that are not selected slide in, and non-selectable rows scale in
                // and out. In both cases the listener is called only when the animation ends.
                // Tapping the already selected selectable row calls the listener at once.
                if (!isItemSelected || !item.isSelectable) {
                    this@LibraryFilterAdapter.runAnimation(
                        colorViewBackground,
                        if (item.isSelectable) R.anim.slide_in_from_left
                        else R.anim.scale_in_and_out_from_left,
                        onSelected
                    )
                } else {
                    onSelected()
                }
            }
        }

    }

    /**
     * fillAfter keeps the animation's end state on the view after it finishes.
     */
    private fun runAnimation(view: View, @AnimRes anim: Int, onEnd: () -> Unit) {
        val animation = AnimationUtils.loadAnimation(context, anim)
        animation.setAnimationListener(AnimationEndListener(onEnd))
        animation.fillAfter = true
        view.startAnimation(animation)
    }

    /**
     * Returns true only if there was a selection to clear, and notifies just that position.
     */
    private fun clearSelection(): Boolean {
        return selectedIndex?.let {
            selectedIndex = null
            notifyItemChanged(it)
            true
        } ?: false
    }

    interface OnFilterSelectedListener {
        fun onFilterSelected(libraryItem: LibraryFilterItem)
    }
}
