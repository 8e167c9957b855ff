/*
 * Extends SilverCatalogItemModel with chained setters for title, price, label, image URL, size and
 * click handling, plus four lifecycle listeners kept in this class. Each setter calls onMutation
 * before writing the parent's field, so a change made after the model was added to a controller
 * can be caught. equals and hashCode compare the displayed values by value but every listener only
 * by whether it is set. Binding runs in a fixed order: handlePreBind checks the model is unchanged
 * since it was added, handlePostBind fires the bound listener and then checks again, and unbind
 * runs the parent's unbind before the unbound listener.
 */
package com.daltanor.cortex.ui.silvercatalogs;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;
import com.daltanor.cortex.models.api.gold.Price;

public class SilverCatalogItemModel_ extends SilverCatalogItemModel implements GeneratedModel<SilverCatalogItemModel.CatalogViewHolder>, SilverCatalogItemModelBuilder {
    /**
     * The four listener fields count in equals and hashCode only as set or unset; the matching on*
     * setters assign them and reset clears them.
     */
    private OnModelBoundListener<SilverCatalogItemModel_, SilverCatalogItemModel.CatalogViewHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<SilverCatalogItemModel_, SilverCatalogItemModel.CatalogViewHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<SilverCatalogItemModel_, SilverCatalogItemModel.CatalogViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<SilverCatalogItemModel_, SilverCatalogItemModel.CatalogViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // After the parent's addTo, the model's state is recorded for debug checks, so the
        // validate calls in handlePreBind and handlePostBind can report changes made after this
        // point.
        addWithDebugValidation(controller);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // Requires the same concrete model type, so a plain SilverCatalogItemModel is never equal
        // to this subclass.
        if (!(o instanceof SilverCatalogItemModel_)) return false;
        if (!super.equals(o)) return false;
        SilverCatalogItemModel_ that = (SilverCatalogItemModel_) o;
        // Listeners are compared only by presence: two models holding different non-null bound
        // listeners still compare equal here, so swapping one lambda for another does not make the
        // models differ.
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        // Null-safe comparison: two null titles match, while a null and a non-null title differ;
        // price, label and imageUrl follow the same pattern.
        if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null) {
            return false;
        }
        if (getPrice() != null ? !getPrice().equals(that.getPrice()) : that.getPrice() != null) {
            return false;
        }
        if (getLabel() != null ? !getLabel().equals(that.getLabel()) : that.getLabel() != null) {
            return false;
        }
        if (getImageUrl() != null ? !getImageUrl().equals(that.getImageUrl()) : that.getImageUrl() != null) {
            return false;
        }
        // Width and height are ints and compared directly, so a reset model (both 0) equals one
        // whose size was never set.
        if (getWidth() != that.getWidth()) {
            return false;
        }
        if (getHeight() != that.getHeight()) {
            return false;
        }
        // The click listener, wrapped or plain, counts only by presence, in line with the other
        // listeners.
        return (getOnClickListener() == null) == (that.getOnClickListener() == null);
    }

    @Override
    public int hashCode() {
        // Mirrors equals: each listener adds 1 when set and 0 when not, so two models that differ
        // only in which non-null listener they hold get the same hash, as equals requires.
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
        result = 31 * result + (getPrice() != null ? getPrice().hashCode() : 0);
        result = 31 * result + (getLabel() != null ? getLabel().hashCode() : 0);
        result = 31 * result + (getImageUrl() != null ? getImageUrl().hashCode() : 0);
        result = 31 * result + getWidth();
        result = 31 * result + getHeight();
        result = 31 * result + (getOnClickListener() != null ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints only the displayed fields, then appends the parent's own string; listener fields
        // are left out.
        return "SilverCatalogItemModel_{" +
                "title=" + getTitle() +
                ", price=" + getPrice() +
                ", label=" + getLabel() +
                ", imageUrl=" + getImageUrl() +
                ", width=" + getWidth() +
                ", height=" + getHeight() +
                ", onClickListener=" + getOnClickListener() +
                "}" + super.toString();
    }

    @Override
    protected SilverCatalogItemModel.CatalogViewHolder createNewHolder(ViewParent parent) {
        // Returns a fresh, empty holder for each new view; the parent argument is not used.
        return new SilverCatalogItemModel.CatalogViewHolder();
    }

    @Override
    public void handlePostBind(final SilverCatalogItemModel.CatalogViewHolder object, int position) {
        // The bound listener runs before the check, so a listener that changes this model during
        // bind is caught by the validation that follows.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder model, final SilverCatalogItemModel.CatalogViewHolder object, int position) {
        // Runs before binding, so a change made between addTo and bind is reported with this
        // message rather than the one used after bind.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public SilverCatalogItemModel_ height(int height) {
        // onMutation comes before the write, so the change is noticed before the new value is
        // stored.
        onMutation();
        super.setHeight(height);
        return this;
    }

    @Override
    public SilverCatalogItemModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    public SilverCatalogItemModel_ imageUrl(String imageUrl) {
        onMutation();
        super.setImageUrl(imageUrl);
        return this;
    }

    /**
     * Like the other value setters, this goes through onMutation and then the parent's setter, and
     * returns this so calls can be chained.
     */
    @Override
    public SilverCatalogItemModel_ label(String label) {
        onMutation();
        super.setLabel(label);
        return this;
    }

    @Override
    public SilverCatalogItemModel_ onBind(OnModelBoundListener<SilverCatalogItemModel_, SilverCatalogItemModel.CatalogViewHolder> onModelBoundListener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
        return this;
    }

    @Override
    public SilverCatalogItemModel_ onUnbind(OnModelUnboundListener<SilverCatalogItemModel_, SilverCatalogItemModel.CatalogViewHolder> onModelUnboundListener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
        return this;
    }

    @Override
    public SilverCatalogItemModel_ price(Price price) {
        onMutation();
        super.setPrice(price);
        return this;
    }

    @Override
    public SilverCatalogItemModel_ reset() {
        // Puts every field back to its default: listeners and object fields to null, width and
        // height to 0, then lets the parent reset its own state.
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.setTitle(null);
        super.setPrice(null);
        super.setLabel(null);
        super.setImageUrl(null);
        super.setWidth(0);
        super.setHeight(0);
        super.setOnClickListener(null);
        super.reset();
        return this;
    }

    @Override
    public SilverCatalogItemModel_ title(String title) {
        onMutation();
        super.setTitle(title);
        return this;
    }

    @Override
    public SilverCatalogItemModel_ width(int width) {
        onMutation();
        super.setWidth(width);
        return this;
    }

    @Override
    public SilverCatalogItemModel_ layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public SilverCatalogItemModel_ onClickListener(OnModelClickListener<SilverCatalogItemModel_, SilverCatalogItemModel.CatalogViewHolder> onClickListener) {
        onMutation();
        // A null argument clears the listener; otherwise the typed model listener is wrapped so it
        // can be stored as the parent's View.OnClickListener.
        if (onClickListener == null) {
            super.setOnClickListener(null);
        } else {
            super.setOnClickListener(new WrappedEpoxyModelClickListener<>(onClickListener));
        }
        return this;
    }

    @Override
    public SilverCatalogItemModel_ show() {
        super.show();
        return this;
    }

    @Override
    public SilverCatalogItemModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public void unbind(SilverCatalogItemModel.CatalogViewHolder holder) {
        // The parent's unbind runs first, so the unbound listener sees the holder after that work
        // is done.
        super.unbind(holder);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
        }
    }

    /**
     * These plain getters read the parent's fields without calling onMutation, so reading never
     * counts as a change.
     */
    public int height() {
        return super.getHeight();
    }

    public String imageUrl() {
        return super.getImageUrl();
    }

    public String label() {
        return super.getLabel();
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, SilverCatalogItemModel.CatalogViewHolder object) {
        // The visibility listener is called before the parent's handler, with the same percentages
        // and pixel sizes passed through.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, SilverCatalogItemModel.CatalogViewHolder object) {
        // As with size visibility, the state listener fires first and the parent's handler runs
        // after it.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    public Price price() {
        return super.getPrice();
    }

    @Override
    public SilverCatalogItemModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    public String title() {
        return super.getTitle();
    }

    public int width() {
        return super.getWidth();
    }

    /**
     * This overload takes a plain View.OnClickListener and stores it unwrapped, in contrast to the
     * model-listener overload, which wraps its argument.
     */
    @Override
    public SilverCatalogItemModel_ onClickListener(View.OnClickListener onClickListener) {
        onMutation();
        super.setOnClickListener(onClickListener);
        return this;
    }

    @Override
    public SilverCatalogItemModel_ onVisibilityChanged(OnModelVisibilityChangedListener<SilverCatalogItemModel_, SilverCatalogItemModel.CatalogViewHolder> onVisibilityChanged) {
        // Stored only here and read in onVisibilityChanged; in equals it counts only as present or
        // absent.
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = onVisibilityChanged;
        return this;
    }

    @Override
    public SilverCatalogItemModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SilverCatalogItemModel_, SilverCatalogItemModel.CatalogViewHolder> onVisibilityStateChanged) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onVisibilityStateChanged;
        return this;
    }

    public View.OnClickListener onClickListener() {
        return super.getOnClickListener();
    }

    /**
     * The id overloads pass their keys to the parent unchanged and return this so setters can be
     * chained after them.
     */
    @Override
    public SilverCatalogItemModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public SilverCatalogItemModel_ id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public SilverCatalogItemModel_ id(long key1, long key2) {
        super.id(key1, key2);
        return this;
    }

    @Override
    public SilverCatalogItemModel_ id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public SilverCatalogItemModel_ id(@Nullable CharSequence key1, @Nullable CharSequence... keys) {
        super.id(key1, keys);
        return this;
    }

    @Override
    public SilverCatalogItemModel_ id(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }
}
