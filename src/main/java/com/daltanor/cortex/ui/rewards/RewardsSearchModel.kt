/*
 * Epoxy row for the rewards search bar. Bind wires click listeners, a text watcher and focus and
 * editor handling onto the holder's views. It then reconciles the edit text with queryText and
 * tints the filter and sort icons from searchInput. The holder remembers the watcher it was given,
 * so the next bind removes exactly that one before attaching the new one.
 */
package com.daltanor.cortex.ui.rewards

import android.content.Context
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.dialog2.ViewBoundModel
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import com.daltanor.cortex.ui.silvercatalogs.SearchInput
import logging.Logger2 as Logger

abstract class RewardsSearchModel : EpoxyModelWithHolder<RewardsSearchModel.RewardsSearchHolder>() {

    @EpoxyAttribute
    @set:JvmName("updateQueryText")
    var queryText: String? = null

    /**
     * Only used for the icon tints; when null, both icons keep whatever tint they had from earlier
     * binds.
     */
    @EpoxyAttribute
    @set:JvmName("updateSearchInput")
    var searchInput: SearchInput? = null

    @EpoxyAttribute
    @set:JvmName("updateTextWatcher")
    var textWatcher: TextWatcher? = null

    @EpoxyAttribute
    @set:JvmName("updateOnSortClickListener")
    var onSortClickListener: View.OnClickListener? = null

    @EpoxyAttribute
    @set:JvmName("updateOnFilterClickListener")
    var onFilterClickListener: View.OnClickListener? = null

    @EpoxyAttribute
    @set:JvmName("updateOnEarnMoreClickListener")
    var onEarnMoreClickListener: View.OnClickListener? = null

    @EpoxyAttribute
    @set:JvmName("updateOnSearchFocusChangeListener")
    var onSearchFocusChangeListener: View.OnFocusChangeListener? = null

    @EpoxyAttribute
    @set:JvmName("updateOnSearchClickListener")
    var onSearchClickListener: View.OnClickListener? = null

    override fun getDefaultLayout(): Int = R.layout.epoxy_rewards_search

    /**
     * Focus is requested first because the input method shows for the focused view; if the manager
     * lookup fails, the call is skipped.
     */
    private fun showKeyboard(holder: RewardsSearchHolder, view: View) {
        holder.searchEdit.requestFocus()
        val imm =
            view.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(holder.searchEdit, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Ignores actionId and event, so every editor action hides the keyboard; returning true marks
     * the action handled, so the view does not run its default action.
     */
    private fun hideKeyboardOnEditorAction(
        view: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        val imm =
            view.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
        return true
    }

    /**
     * On the first bind the recorded watcher is null, so nothing is removed.
     */
    private fun removeTextWatcher(holder: RewardsSearchHolder) {
        holder.searchEdit.removeTextChangedListener(holder.attachedTextWatcher)
        holder.attachedTextWatcher = null
    }

    override fun bind(holder: RewardsSearchHolder) {
        // Set listeners
        holder.ivSort.setOnClickListener(onSortClickListener)
        holder.ivFilter.setOnClickListener(onFilterClickListener)
        holder.btnEarnMore.setOnClickListener(onEarnMoreClickListener)
        holder.searchView.setOnClickListener { showKeyboard(holder, it) }
        // The watcher attached by the last bind is removed before adding, so rebinding never
        // leaves more than one watcher attached. It
        // is added before the setText calls below, so those calls also reach the watcher.
        removeTextWatcher(holder)
        holder.searchEdit.setOnEditorActionListener(::hideKeyboardOnEditorAction)
        holder.searchEdit.addTextChangedListener(textWatcher)
        holder.attachedTextWatcher = textWatcher
        holder.searchEdit.onFocusChangeListener = onSearchFocusChangeListener
        holder.searchEdit.setOnClickListener(onSearchClickListener)

        val existingQueryText = holder.searchEdit.text?.toString().orEmpty()
        // Null text in the box is read as empty. Example: queryText "shoe" with an empty box sets
        // "shoe"; with "sh" already typed, the typed text stays.
        when {
            // Incoming query text, no existing text from user, set view to query
            !queryText.isNullOrEmpty() && existingQueryText.isEmpty() -> {
                // Set text
                Logger.info("bind: setting searchEdit to queryText=$queryText")
                holder.searchEdit.setText(queryText)
            }
            else -> {
                Logger.info("bind: skipping searchEdit to existingQueryText=$existingQueryText")
            }
        }

        // Example: the box holds "shoe" and queryText is null after a reset, so the box is
        // cleared.
        if (existingQueryText.isNotEmpty() && queryText.isNullOrEmpty()) {
            holder.searchEdit.setText("")
        }

        // Showing filter icon as highlighted if currently selecting a filter
        searchInput?.let { config ->
            val context = holder.itemView.context
            // Highlighted when any category is selected or a price filter has a type; white only
            // when neither holds, e.g. no categories and a null price filter.
            val iconColor = if (config.selectedCategories.isEmpty()) {
                when (config.priceFilter?.filterType) {
                    null -> {
                        R.color.white
                    }
                    else -> {
                        R.color.colorPrimary
                    }
                }
            } else {
                R.color.colorPrimary
            }
            context.getColor(iconColor).let { color -> holder.ivFilter.setColorFilter(color) }

            // Showing sort icon as highlighted if currently selecting a sort
            val sortIconColor = when {
                // Any non-null sortBy highlights the sort icon.
                config.sortBy != null -> {
                    R.color.colorPrimary
                }
                else -> {
                    R.color.white
                }
            }
            context.getColor(sortIconColor).let { color -> holder.ivSort.setColorFilter(color) }
        }
    }

    /**
     * Only the three click listeners are cleared here; the edit text's watcher and listeners stay
     * attached until the next bind replaces them.
     */
    override fun unbind(holder: RewardsSearchHolder) {
        super.unbind(holder)
        holder.ivSort.setOnClickListener(null)
        holder.ivFilter.setOnClickListener(null)
        holder.btnEarnMore.setOnClickListener(null)
    }

    class RewardsSearchHolder : ViewBoundModel() {
        val ivSort by bindView<ImageView>(R.id.iv_catalog_sort)

        val ivFilter by bindView<ImageView>(R.id.iv_catalog_filter)

        val btnEarnMore by bindView<Button>(R.id.btn_earn_more)

        val searchEdit by bindView<EditText>(R.id.et_rewards_catalog)

        val searchView by bindView<ConstraintLayout>(R.id.layout_rewards_search)

        /**
         * Kept on the holder rather than the model, so it outlives the model instance that
         * attached it; removeTextWatcher relies on it.
         */
        var attachedTextWatcher: TextWatcher? = null
    }
}
