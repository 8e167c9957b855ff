/*
 * Epoxy model for the catalog search box. Each bind re-registers the caller's TextWatcher, sets
 * the hint, and adds an editor action that hides the keyboard. It seeds the field with queryText
 * only while the field is empty, so a rebind does not overwrite text the user is typing. Tapping
 * the surrounding layout focuses the field and opens the soft keyboard. Unbind removes the watcher
 * and the editor action.
 */
package com.daltanor.cortex.ui.silvercatalogs

import android.content.Context
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.daltanor.cortex.R
import app.dialog2.ViewBoundModel
import logging.Logger2

@EpoxyModelClass
abstract class SilverSearchModel : EpoxyModelWithHolder<SilverSearchModel.SearchHolder>() {

    class SearchHolder : ViewBoundModel() {
        val searchEdit by bindView<EditText>(R.id.et_search_catalog)
        val searchView by bindView<ConstraintLayout>(R.id.layout_silver_search)
    }

    @EpoxyAttribute
    var hint: String? = null

    @EpoxyAttribute
    var queryText: String? = null

    /**
     * This is left out of the hash, so a new watcher instance on its own does not make Epoxy treat
     * the model as changed.
     */
    @EpoxyAttribute(DoNotHash)
    var textWatcher: TextWatcher? = null

    override fun getDefaultLayout(): Int = R.layout.epoxy_silver_search_edit_text

    override fun bind(holder: SearchHolder) {
        holder.searchView.setOnClickListener {
            showKeyboard(holder, it)
        }
        // Removing the watcher before adding it stops the same watcher from being registered twice
        // when a holder is bound again.
        removeWatcher(holder)
        if (hint != null) {
            holder.searchEdit.hint = hint
        }
        holder.searchEdit.setOnEditorActionListener(::hideKeyboard)
        holder.searchEdit.addTextChangedListener(textWatcher)

        // With queryText "ring" and an empty field, the field is set to "ring"; if the field
        // already holds "ri", it is left unchanged.
        val existingQueryText = holder.searchEdit.text?.toString() ?: ""
        if (!queryText.isNullOrEmpty() && existingQueryText.isEmpty()) {
            Logger2.i("bind: setting searchEdit to queryText=$queryText")
            // This runs after the watcher is attached, so the watcher also sees the seeded text.
            holder.searchEdit.setText(queryText)
        } else {
            Logger2.i("bind: skipping searchEdit to existingQueryText=$existingQueryText")
        }
    }

    override fun unbind(holder: SearchHolder) {
        super.unbind(holder)
        removeWatcher(holder)
        holder.searchEdit.setOnEditorActionListener(null)
    }

    private fun showKeyboard(holder: SearchHolder, view: View) {
        holder.searchEdit.requestFocus()
        (view.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.showSoftInput(holder.searchEdit, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun hideKeyboard(view: TextView, actionId: Int, event: KeyEvent): Boolean {
        (view.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
        // Returning true marks every editor action as handled.
        return true
    }

    private fun removeWatcher(holder: SearchHolder) {
        holder.searchEdit.removeTextChangedListener(textWatcher)
    }
}
