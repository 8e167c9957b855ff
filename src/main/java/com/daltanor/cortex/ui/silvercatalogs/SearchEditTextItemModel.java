/*
 * List-item model for the search box. On bind it connects three things to the holder's views: a
 * tap shows the keyboard, an editor action hides it, and the caller's text watcher receives edits.
 * It also puts the stored query into the field, but only when the field is empty. Unbind removes
 * the watcher and the action listener, so a recycled view stops reporting to an old model.
 * queryText, title and textWatcher are set through the builder.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.epoxy.EpoxyModelWithHolder;
import com.daltanor.cortex.R;
import com.daltanor.cortex.ui.base.BaseEpoxyHolder;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import timber.log.Timber;

public abstract class SearchEditTextItemModel extends EpoxyModelWithHolder<SearchEditTextItemModel.SearchEditTextViewHolder> {
    /**
     * Last known query. It is used only to fill an empty field on bind and is never read back from
     * the view.
     */
    private String queryText;
    /**
     * Caller's watcher. Bind removes it before adding it, so it is never registered twice on the
     * same edit text.
     */
    private TextWatcher textWatcher;
    private String title;

    public static final class SearchEditTextViewHolder extends BaseEpoxyHolder {
        static final KProperty[] $$delegatedProperties;
        /**
         * The views are looked up by id through these delegates. $$delegatedProperties supplies
         * the property passed to each getValue, at index 0 for the edit text and index 1 for the
         * layout.
         */
        private final ReadOnlyProperty searchEdit$delegate = bind(R.id.et_search_catalog);
        private final ReadOnlyProperty searchView$delegate = bind(R.id.layout_silver_search);

        static {
            KProperty[] properties = new KProperty[2];
            PropertyReference1Impl searchEditProperty = new PropertyReference1Impl(SearchEditTextViewHolder.class, "searchEdit", "getSearchEdit()Landroid/widget/EditText;", 0);
            Reflection.property1(searchEditProperty);
            properties[0] = searchEditProperty;
            PropertyReference1Impl searchViewProperty = new PropertyReference1Impl(SearchEditTextViewHolder.class, "searchView", "getSearchView()Landroidx/constraintlayout/widget/ConstraintLayout;", 0);
            Reflection.property1(searchViewProperty);
            properties[1] = searchViewProperty;
            $$delegatedProperties = properties;
        }

        public final EditText getSearchEdit() {
            return (EditText) this.searchEdit$delegate.getValue(this, $$delegatedProperties[0]);
        }

        public final ConstraintLayout getSearchView() {
            return (ConstraintLayout) this.searchView$delegate.getValue(this, $$delegatedProperties[1]);
        }
    }

    public final String getQueryText() {
        return this.queryText;
    }

    public final void setQueryText(String queryText) {
        this.queryText = queryText;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final TextWatcher getTextWatcher() {
        return this.textWatcher;
    }

    public final void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    @Override
    protected int getDefaultLayout() {
        // Layout whose ids et_search_catalog and layout_silver_search must exist for the holder
        // lookups.
        return R.layout.epoxy_silver_search_edit_text;
    }

    @Override
    public void bind(SearchEditTextViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // A new click listener is made on each bind, holding this holder. A tap on the search
        // layout then focuses this holder's edit text.
        holder.getSearchView().setOnClickListener(new ShowKeyboardClickListener(holder));
        // Removing the watcher first keeps it from being added twice when the same holder is bound
        // again. Removing a watcher that is not registered does nothing.
        removeTextWatcher(holder);
        holder.getSearchEdit().setOnEditorActionListener(HideKeyboardEditorActionListener.INSTANCE);
        EditText searchEdit = holder.getSearchEdit();
        // The watcher is added before the setText below, so putting the stored query into the
        // field reaches the watcher the same way typed text does.
        searchEdit.addTextChangedListener(this.textWatcher);
        Editable text = holder.getSearchEdit().getText();
        String existingQueryText = null;
        if (text != null) {
            existingQueryText = text.toString();
        }
        if (existingQueryText == null) {
            existingQueryText = "";
        }
        // Only fill in the stored query when the field is still empty
        if (this.queryText == null || this.queryText.length() == 0 || existingQueryText.length() != 0) {
            Timber.v("bind: skipping searchEdit to existingQueryText=" + existingQueryText);
        } else {
            Timber.v("bind: setting searchEdit to queryText=" + this.queryText);
            holder.getSearchEdit().setText(this.queryText);
        }
    }

    @Override
    public void unbind(SearchEditTextViewHolder holder) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The search layout's click listener is left in place; the next bind replaces it.
        super.unbind(holder);
        removeTextWatcher(holder);
        holder.getSearchEdit().setOnEditorActionListener(null);
    }

    /**
     * Uses the textWatcher field as it is at call time.
     */
    private final void removeTextWatcher(SearchEditTextViewHolder holder) {
        holder.getSearchEdit().removeTextChangedListener(this.textWatcher);
    }
}
