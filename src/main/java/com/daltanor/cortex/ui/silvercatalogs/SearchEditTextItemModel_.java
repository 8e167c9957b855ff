/*
 * Wraps the search-field item model for an Epoxy controller, adding four optional lifecycle
 * listeners and chainable setters for the title, query text and text watcher. Each setter calls
 * onMutation before it changes state. The pre-bind and post-bind hooks check that nothing has
 * changed since the model was added, so a model must be fully set up before addTo is called.
 * equals and hashCode compare the title and query text by value, but compare the listeners and the
 * text watcher only by whether they are set. reset puts every field back to null before handing
 * off to the parent.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import android.text.TextWatcher;
import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public class SearchEditTextItemModel_ extends SearchEditTextItemModel implements GeneratedModel<SearchEditTextItemModel.SearchEditTextViewHolder>, SearchEditTextItemModelBuilder {
    /**
     * Optional callbacks used by handlePostBind, unbind and the two visibility hooks. Null means
     * no callback, and each one is checked for null before it is called.
     */
    private OnModelBoundListener<SearchEditTextItemModel_, SearchEditTextItemModel.SearchEditTextViewHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<SearchEditTextItemModel_, SearchEditTextItemModel.SearchEditTextViewHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<SearchEditTextItemModel_, SearchEditTextItemModel.SearchEditTextViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<SearchEditTextItemModel_, SearchEditTextItemModel.SearchEditTextViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController controller) {
        // The parent registers the model with the controller first; the debug validation step then
        // captures the state that the bind-time checks below compare against.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SearchEditTextItemModel_)) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        SearchEditTextItemModel_ searchEditTextItemModel_ = (SearchEditTextItemModel_) obj;
        // Listeners count only by presence, so two models holding different non-null listeners are
        // still equal, and replacing one listener with another does not by itself make the model
        // differ.
        if ((this.onModelBoundListener_epoxyGeneratedModel == null) != (searchEditTextItemModel_.onModelBoundListener_epoxyGeneratedModel == null) || (this.onModelUnboundListener_epoxyGeneratedModel == null) != (searchEditTextItemModel_.onModelUnboundListener_epoxyGeneratedModel == null) || (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (searchEditTextItemModel_.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) || (this.onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (searchEditTextItemModel_.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        // Title and query text are compared by value with a null-safe check, so two null titles
        // match but a null and an empty string do not.
        if (getTitle() != null ? !getTitle().equals(searchEditTextItemModel_.getTitle()) : searchEditTextItemModel_.getTitle() != null) {
            return false;
        }
        // Same null-safe value comparison as the title, applied to the current query text.
        if (getQueryText() != null ? !getQueryText().equals(searchEditTextItemModel_.getQueryText()) : searchEditTextItemModel_.getQueryText() != null) {
            return false;
        }
        // The text watcher counts only by presence, so a new watcher instance on each rebuild
        // still leaves an otherwise identical model equal.
        if ((getTextWatcher() == null) != (searchEditTextItemModel_.getTextWatcher() == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hashCode = super.hashCode();
        // Mirrors equals field by field so that equal models hash alike, with int overflow
        // wrapping silently. For example, with only the bound listener set and a null title, query
        // text and watcher, a parent hash h becomes h*31^7 + 31^6, because every later term adds
        // 0.
        return (((((((((((((hashCode * 31) + (this.onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (getTitle() != null ? getTitle().hashCode() : 0)) * 31) + (getQueryText() != null ? getQueryText().hashCode() : 0)) * 31) + (getTextWatcher() == null ? 0 : 1);
    }

    @Override
    public String toString() {
        // Prints the three fields, then appends the parent's string with no separator.
        return "SearchEditTextItemModel_{title=" + getTitle() + ", queryText=" + getQueryText() + ", textWatcher=" + getTextWatcher() + "}" + super.toString();
    }

    @Override
    protected SearchEditTextItemModel.SearchEditTextViewHolder createNewHolder(ViewParent viewParent) {
        // The holder is built without looking at viewParent; its views are attached later by the
        // parent's binding logic.
        return new SearchEditTextItemModel.SearchEditTextViewHolder();
    }

    @Override
    public void handlePostBind(SearchEditTextItemModel.SearchEditTextViewHolder searchEditTextViewHolder, int position) {
        // Reads the field into a local once, so the null check and the call use the same
        // reference.
        OnModelBoundListener<SearchEditTextItemModel_, SearchEditTextItemModel.SearchEditTextViewHolder> onModelBoundListener_epoxyGeneratedModel = this.onModelBoundListener_epoxyGeneratedModel;
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, searchEditTextViewHolder, position);
        }
        // Runs after the listener, so a listener that changes the model while it is being bound is
        // reported with this message.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder epoxyViewHolder, SearchEditTextItemModel.SearchEditTextViewHolder searchEditTextViewHolder, int position) {
        // Catches changes made between addTo and binding, before any of the view is touched.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public SearchEditTextItemModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    public SearchEditTextItemModel_ onBind(OnModelBoundListener<SearchEditTextItemModel_, SearchEditTextItemModel.SearchEditTextViewHolder> onModelBoundListener_epoxyGeneratedModel) {
        // onMutation runs before the assignment so that a change to a model already added is
        // flagged before it takes effect. The same pattern repeats in every setter below.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
        return this;
    }

    @Override
    public SearchEditTextItemModel_ onUnbind(OnModelUnboundListener<SearchEditTextItemModel_, SearchEditTextItemModel.SearchEditTextViewHolder> onModelUnboundListener_epoxyGeneratedModel) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
        return this;
    }

    @Override
    public SearchEditTextItemModel_ onVisibilityChanged(OnModelVisibilityChangedListener<SearchEditTextItemModel_, SearchEditTextItemModel.SearchEditTextViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener_epoxyGeneratedModel;
        return this;
    }

    @Override
    public SearchEditTextItemModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SearchEditTextItemModel_, SearchEditTextItemModel.SearchEditTextViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener_epoxyGeneratedModel;
        return this;
    }

    /**
     * Plain reads skip onMutation because reading does not change state.
     */
    public String queryText() {
        return super.getQueryText();
    }

    @Override
    public SearchEditTextItemModel_ queryText(String queryText) {
        // Setting a null query text is allowed and is stored as is.
        onMutation();
        super.setQueryText(queryText);
        return this;
    }

    @Override
    public SearchEditTextItemModel_ reset() {
        // Clears the fields without calling onMutation, and only then delegates to the parent's
        // reset, so both layers return to their defaults.
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.setTitle(null);
        super.setQueryText(null);
        super.setTextWatcher(null);
        super.reset();
        return this;
    }

    public TextWatcher textWatcher() {
        return super.getTextWatcher();
    }

    @Override
    public SearchEditTextItemModel_ textWatcher(TextWatcher textWatcher) {
        onMutation();
        super.setTextWatcher(textWatcher);
        return this;
    }

    public String title() {
        return super.getTitle();
    }

    @Override
    public SearchEditTextItemModel_ title(String title) {
        onMutation();
        super.setTitle(title);
        return this;
    }

    @Override
    public SearchEditTextItemModel_ layout(@LayoutRes int layoutRes) {
        // These pass-through overrides exist only to return this class type, which keeps a builder
        // chain going without casts.
        super.layout(layoutRes);
        return this;
    }

    @Override
    public SearchEditTextItemModel_ show() {
        super.show();
        return this;
    }

    @Override
    public SearchEditTextItemModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback callback) {
        super.spanSizeOverride(callback);
        return this;
    }

    @Override
    public void unbind(SearchEditTextItemModel.SearchEditTextViewHolder searchEditTextViewHolder) {
        // The parent unbinds first and the listener runs afterwards. The visibility hooks use the
        // reverse order, calling the listener before the parent.
        super.unbind(searchEditTextViewHolder);
        OnModelUnboundListener<SearchEditTextItemModel_, SearchEditTextItemModel.SearchEditTextViewHolder> onModelUnboundListener_epoxyGeneratedModel = this.onModelUnboundListener_epoxyGeneratedModel;
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, searchEditTextViewHolder);
        }
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int heightVisible, int widthVisible, SearchEditTextItemModel.SearchEditTextViewHolder searchEditTextViewHolder) {
        OnModelVisibilityChangedListener<SearchEditTextItemModel_, SearchEditTextItemModel.SearchEditTextViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel = this.onModelVisibilityChangedListener_epoxyGeneratedModel;
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            // The listener receives the model and holder first, then the four measurements in a
            // different order from this method's parameters.
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, searchEditTextViewHolder, percentVisibleHeight, percentVisibleWidth, heightVisible, widthVisible);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, heightVisible, widthVisible, searchEditTextViewHolder);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, SearchEditTextItemModel.SearchEditTextViewHolder searchEditTextViewHolder) {
        OnModelVisibilityStateChangedListener<SearchEditTextItemModel_, SearchEditTextItemModel.SearchEditTextViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel = this.onModelVisibilityStateChangedListener_epoxyGeneratedModel;
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            // The listener is told before the parent handles the new visibility state.
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, searchEditTextViewHolder, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, searchEditTextViewHolder);
    }

    @Override
    public SearchEditTextItemModel_ show(boolean visible) {
        super.show(visible);
        return this;
    }

    @Override
    public SearchEditTextItemModel_ id(long id) {
        // Each id overload delegates to the parent, which computes the id, and returns this for
        // chaining.
        super.id(id);
        return this;
    }

    @Override
    public SearchEditTextItemModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public SearchEditTextItemModel_ id(@Nullable CharSequence charSequence) {
        super.id(charSequence);
        return this;
    }

    @Override
    public SearchEditTextItemModel_ id(@Nullable CharSequence charSequence, long id) {
        super.id(charSequence, id);
        return this;
    }

    @Override
    public SearchEditTextItemModel_ id(@Nullable CharSequence charSequence, @Nullable CharSequence... charSequences) {
        super.id(charSequence, charSequences);
        return this;
    }

    @Override
    public SearchEditTextItemModel_ id(@Nullable Number... numbers) {
        super.id(numbers);
        return this;
    }
}
