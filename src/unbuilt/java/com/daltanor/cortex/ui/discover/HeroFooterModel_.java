/*
 * Adds the chained builder methods of HeroFooterModelBuilder to HeroFooterModel, each returning
 * this so calls can be strung together. Setters for visible, paddingHorizontalDp and the four
 * listener fields call onMutation first and then store the value, while layout, id, show and
 * spanSizeOverride pass straight to the superclass. equals and hashCode compare visible and
 * padding by value but listeners only by whether they are set, which is what the Epoxy library
 * relies on to tell whether a model changed between builds. Bind, unbind and visibility callbacks
 * forward to the stored listeners, and handlePreBind and handlePostBind check that the model was
 * not altered after being added to a controller.
 */
package com.daltanor.cortex.ui.discover;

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

public class HeroFooterModel_ extends HeroFooterModel implements GeneratedModel<HeroFooterModel.HeroFooterViewHolder>, HeroFooterModelBuilder {
    /**
     * The four listener fields stay null until set and are cleared by reset. equals and hashCode
     * look only at whether each one is set, so replacing one non-null listener with another does
     * not make the model count as changed.
     */
    private OnModelBoundListener<HeroFooterModel_, HeroFooterViewHolder> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<HeroFooterModel_, HeroFooterViewHolder> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<HeroFooterModel_, HeroFooterViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<HeroFooterModel_, HeroFooterViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    public HeroFooterModel_() {
    }

    @Override
    public void addTo(EpoxyController epoxyController) {
        super.addTo(epoxyController);
        // The superclass adds the model first; addWithDebugValidation then records its state,
        // which the checks in handlePreBind and handlePostBind compare against.
        addWithDebugValidation(epoxyController);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof HeroFooterModel_)) {
            return false;
        }
        // The base-class comparison runs first, so a mismatch there ends the check before any
        // field declared in this class is read.
        if (!super.equals(o)) {
            return false;
        }
        HeroFooterModel_ that = (HeroFooterModel_) o;
        // Listeners compare by presence only: two models holding different non-null bound
        // listeners still pass this step.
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
        if (getVisible() != that.getVisible()) {
            return false;
        }
        // Null-safe comparison of the boxed Integer: null matches only null, and two distinct
        // Integer objects with the same value match.
        if (getPaddingHorizontalDp() != null ? !getPaddingHorizontalDp().equals(that.getPaddingHorizontalDp()) : that.getPaddingHorizontalDp() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each listener adds 1 if set and 0 if not, mirroring equals. For example, with only the
        // bound listener set, the four steps add 1, 0, 0, 0, each after multiplying the running
        // result by 31.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (getVisible() ? 1 : 0);
        // Uses the Integer's own hash, or 0 when padding is null, so models that are equal under
        // equals hash the same.
        result = 31 * result + (getPaddingHorizontalDp() != null ? getPaddingHorizontalDp().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists only visible and padding, then appends the superclass text.
        return "HeroFooterModel_{" +
                "visible=" + getVisible() +
                ", paddingHorizontalDp=" + getPaddingHorizontalDp() +
                "}" + super.toString();
    }

    @Override
    protected HeroFooterViewHolder createNewHolder(ViewParent parent) {
        // A new holder is made on every call; the parent argument is not used.
        return new com.daltanor.cortex.ui.discover.HeroFooterModel.HeroFooterViewHolder();
    }

    @Override
    public void handlePostBind(HeroFooterViewHolder object, int position) {
        // The bound listener runs before the check, so a listener that changes the model during
        // bind is reported with the message below.
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder epoxyViewHolder, HeroFooterViewHolder object, int position) {
        // Runs before binding and reports a change made between adding the model to a controller
        // and binding it; the message string names which phase failed.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);

    }

    @Override
    public HeroFooterModel_ hide() {
        super.hide();
        return this;
    }


    @Override
    public HeroFooterModel_ onBind(OnModelBoundListener<HeroFooterModel_, HeroFooterViewHolder> listener) {
        // onMutation is called before the field is assigned, so a change made after the model was
        // added is flagged before it takes effect. The same order holds for every setter below.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public HeroFooterModel_ onUnbind(OnModelUnboundListener<HeroFooterModel_, HeroFooterViewHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }


    @Override
    public HeroFooterModel_ paddingHorizontalDp(Integer paddingHorizontalDp) {
        onMutation();
        super.setPaddingHorizontalDp(paddingHorizontalDp);
        return this;
    }

    @Override
    public HeroFooterModel_ reset() {
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.setVisible(false);
        super.setPaddingHorizontalDp(null);
        super.reset();
        return this;
    }

    @Override
    public HeroFooterModel_ visible(boolean visible) {
        onMutation();
        super.setVisible(visible);
        return this;
    }

    @Override
    public HeroFooterModel_ layout(@LayoutRes int layoutRes) {
        // Only narrows the return type to HeroFooterModel_, so a chain can go on to call this
        // class's own setters.
        super.layout(layoutRes);
        return this;
    }

    @Override
    public HeroFooterModel_ show() {
        super.show();
        return this;
    }

    @Override
    public HeroFooterModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public void unbind(HeroFooterViewHolder object) {
        // The superclass unbind runs first, and the unbound listener is called after it.
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int totalViewHeight, int totalViewWidth, HeroFooterViewHolder object) {
        // The listener is told before the superclass handles the change. onVisibilityStateChanged
        // below uses the same order.
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, totalViewHeight, totalViewWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, totalViewHeight, totalViewWidth, object);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, HeroFooterViewHolder object) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    /**
     * This no-argument overload reads the value, while paddingHorizontalDp(Integer) sets it.
     * visible() follows the same pattern.
     */
    public Integer paddingHorizontalDp() {
        return super.getPaddingHorizontalDp();
    }

    @Override
    public HeroFooterModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    public boolean visible() {
        return super.getVisible();
    }

    @Override
    public HeroFooterModel_ onVisibilityChanged(OnModelVisibilityChangedListener<HeroFooterModel_, HeroFooterViewHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public HeroFooterModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<HeroFooterModel_, HeroFooterViewHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public HeroFooterModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public HeroFooterModel_ id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public HeroFooterModel_ id(long id, long id2) {
        super.id(id, id2);
        return this;
    }

    @Override
    public HeroFooterModel_ id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public HeroFooterModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public HeroFooterModel_ id(@Nullable CharSequence key, long id2) {
        super.id(key, id2);
        return this;
    }
}
