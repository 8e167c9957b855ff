/*
 * Concrete Epoxy model for the display-ad banner. It stores the ad, title, size and listener in
 * its base class through chainable setters, adds optional bind, unbind and visibility callbacks,
 * and supplies equals and hashCode for Epoxy's diffing. Setters call onMutation first, and addTo
 * records the model's hash once it is added, so handlePreBind and handlePostBind can detect a
 * model changed after being added. A controller builds one model per banner, configures it, then
 * adds it; from then on the model must stay unchanged until reset.
 */
package com.daltanor.cortex.ui.silvercatalogs;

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
import com.daltanor.cortex.models.DisplayAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class DisplayAdsBannerModel_ extends DisplayAdsBannerModel implements DisplayAdsBannerModelBuilder, GeneratedModel<DisplayAdsBannerModel.DisplayAdWideBannerTileViewHolder> {
    /**
     * Optional callbacks, null when unset; they take part in equality only through whether each is
     * set.
     */
    private OnModelBoundListener<DisplayAdsBannerModel_, DisplayAdWideBannerTileViewHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<DisplayAdsBannerModel_, DisplayAdWideBannerTileViewHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<DisplayAdsBannerModel_, DisplayAdWideBannerTileViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<DisplayAdsBannerModel_, DisplayAdWideBannerTileViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

    @Override
    public void addTo(EpoxyController epoxyController) {
        // super.addTo hands the model to the controller. addWithDebugValidation then stores its
        // current hash so later checks can tell whether it changed.
        super.addTo(epoxyController);
        addWithDebugValidation(epoxyController);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Instances of any other class never compare equal, and the parent's checks must also pass
        // before this class's own attributes are compared.
        if (!(o instanceof DisplayAdsBannerModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        DisplayAdsBannerModel_ that = (DisplayAdsBannerModel_) o;
        // Listeners are compared only by whether each is set. Replacing one lambda with another
        // therefore does not make two models differ, and Epoxy will not rebind for that change
        // alone.
        if ((this.onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        // Ad and title use their own equals, with null matching only null; width and height
        // compare by value.
        if (getDisplayAd() == null ? that.getDisplayAd() != null : !getDisplayAd().equals(that.getDisplayAd())) {
            return false;
        }
        if (getTitle() == null ? that.getTitle() != null : !getTitle().equals(that.getTitle())) {
            return false;
        }
        if (getWidth() != that.getWidth()) {
            return false;
        }
        if (getHeight() != that.getHeight()) {
            return false;
        }
        // The listener, like the callbacks, counts only as present or absent.
        if ((getListener() == null) != (that.getListener() == null)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mirrors equals field by field with a multiply-by-31 chain, where each listener adds 1
        // when set and 0 when not. For example, two models that differ only in width, 100 against
        // 101, get hashes 961 apart, since width is followed by two more multiplications by 31.
        // Because the debug check compares this hash, a new listener instance is not caught by it.
        int result = super.hashCode();
        return (((((((((((((((((result * 31) + (this.onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (getDisplayAd() != null ? getDisplayAd().hashCode() : 0)) * 31) + (getTitle() != null ? getTitle().hashCode() : 0)) * 31) + getWidth()) * 31) + getHeight()) * 31) + (getListener() != null ? 1 : 0);
    }

    @Override
    public String toString() {
        // Listeners are left out, and the parent's string is appended after the closing brace.
        return "DisplayAdsBannerModel_{displayAd=" + getDisplayAd() + ", title=" + getTitle() + ", width=" + getWidth() + ", height=" + getHeight() + "}" + super.toString();
    }

    @Override
    protected DisplayAdWideBannerTileViewHolder createNewHolder(ViewParent parent) {
        // The parent view is not used; each call returns a fresh, empty holder.
        return new DisplayAdWideBannerTileViewHolder();
    }

    @Override
    public DisplayAdsBannerModel_ displayAd(DisplayAd displayAd) {
        // Every attribute setter calls onMutation before writing, so Epoxy can throw when a model
        // that has already been added is changed.
        onMutation();
        super.setDisplayAd(displayAd);
        return this;
    }

    @Override
    public void handlePostBind(DisplayAdWideBannerTileViewHolder object, int position) {
        // Read into a local once, so the null check and the call use the same value.
        OnModelBoundListener<DisplayAdsBannerModel_, DisplayAdWideBannerTileViewHolder> boundListener = this.onModelBoundListener_epoxyGeneratedModel;
        if (boundListener != null) {
            boundListener.onModelBound(this, object, position);
        }
        // Runs after the bound callback, so a callback that changes the model trips this check.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder holder, DisplayAdWideBannerTileViewHolder object, int position) {
        // Catches changes made between addTo and binding, before the bind call runs.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public DisplayAdsBannerModel_ height(int height) {
        onMutation();
        super.setHeight(height);
        return this;
    }

    @Override
    public DisplayAdsBannerModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    public DisplayAdsBannerModel_ listener(Function0<Unit> listener) {
        onMutation();
        super.setListener(listener);
        return this;
    }

    @Override
    public DisplayAdsBannerModel_ onBind(OnModelBoundListener<DisplayAdsBannerModel_, DisplayAdWideBannerTileViewHolder> onModelBoundListener) {
        onMutation();
        // Setting a callback counts as a mutation, so callbacks must be attached before the model
        // is added.
        this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener;
        return this;
    }

    @Override
    public DisplayAdsBannerModel_ onUnbind(OnModelUnboundListener<DisplayAdsBannerModel_, DisplayAdWideBannerTileViewHolder> onModelUnboundListener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener;
        return this;
    }

    @Override
    public DisplayAdsBannerModel_ reset() {
        // Clears every callback and attribute back to null or zero, then lets the parent reset its
        // own state. Afterwards equals and hashCode see a blank banner.
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.setDisplayAd(null);
        super.setTitle(null);
        super.setWidth(0);
        super.setHeight(0);
        super.setListener(null);
        super.reset();
        return this;
    }

    @Override
    public DisplayAdsBannerModel_ title(String title) {
        onMutation();
        super.setTitle(title);
        return this;
    }

    @Override
    public DisplayAdsBannerModel_ width(int width) {
        onMutation();
        super.setWidth(width);
        return this;
    }

    @Override
    public DisplayAdsBannerModel_ layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public DisplayAdsBannerModel_ show() {
        super.show();
        return this;
    }

    @Override
    public DisplayAdsBannerModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public void unbind(DisplayAdWideBannerTileViewHolder object) {
        // The parent's unbind runs first, then the unbound callback receives the holder.
        super.unbind(object);
        OnModelUnboundListener<DisplayAdsBannerModel_, DisplayAdWideBannerTileViewHolder> unboundListener = this.onModelUnboundListener_epoxyGeneratedModel;
        if (unboundListener != null) {
            unboundListener.onModelUnbound(this, object);
        }
    }

    /**
     * Plain readers for the base-class attributes, usable without the get prefix; reading does not
     * count as a mutation.
     */
    public DisplayAd displayAd() {
        return super.getDisplayAd();
    }

    public int height() {
        return super.getHeight();
    }

    public Function0<Unit> listener() {
        return super.getListener();
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, DisplayAdWideBannerTileViewHolder object) {
        // The visibility callback runs before the parent's own visibility handling.
        OnModelVisibilityChangedListener<DisplayAdsBannerModel_, DisplayAdWideBannerTileViewHolder> visibilityChangedListener = this.onModelVisibilityChangedListener_epoxyGeneratedModel;
        if (visibilityChangedListener != null) {
            visibilityChangedListener.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, object);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, DisplayAdWideBannerTileViewHolder object) {
        // The state callback likewise runs before the parent's handling of the new state.
        OnModelVisibilityStateChangedListener<DisplayAdsBannerModel_, DisplayAdWideBannerTileViewHolder> visibilityStateChangedListener = this.onModelVisibilityStateChangedListener_epoxyGeneratedModel;
        if (visibilityStateChangedListener != null) {
            visibilityStateChangedListener.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    @Override
    public DisplayAdsBannerModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    public String title() {
        return super.getTitle();
    }

    public int width() {
        return super.getWidth();
    }

    @Override
    public DisplayAdsBannerModel_ onVisibilityChanged(OnModelVisibilityChangedListener<DisplayAdsBannerModel_, DisplayAdWideBannerTileViewHolder> onModelVisibilityChangedListener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = onModelVisibilityChangedListener;
        return this;
    }

    @Override
    public DisplayAdsBannerModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<DisplayAdsBannerModel_, DisplayAdWideBannerTileViewHolder> onModelVisibilityStateChangedListener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = onModelVisibilityStateChangedListener;
        return this;
    }

    @Override
    public DisplayAdsBannerModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public DisplayAdsBannerModel_ id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public DisplayAdsBannerModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public DisplayAdsBannerModel_ id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public DisplayAdsBannerModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public DisplayAdsBannerModel_ id(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }
}
