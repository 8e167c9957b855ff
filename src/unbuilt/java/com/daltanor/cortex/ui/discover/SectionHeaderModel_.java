/*
 * Extends the section header model with the fluent setters, equality, hashing and listener hooks
 * that an Epoxy controller uses. A caller chains calls such as title, endTime and id, then adds
 * the model to a controller. Each setter calls onMutation before writing the field in the parent
 * class. Epoxy compares models with equals and hashCode to decide which rows changed, so those
 * methods cover every field that affects the view. Around bind, handlePreBind and handlePostBind
 * check that the model's state matches what it was when added, and then run the optional bound and
 * unbound listeners.
 */
package com.daltanor.cortex.ui.discover;

import android.view.ViewParent;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public class SectionHeaderModel_ extends SectionHeaderModel implements GeneratedModel<SectionHeaderModel.SectionHeaderViewHolder>, SectionHeaderModelBuilder {

    /**
     * These fields hold the callbacks set through onBind, onUnbind and the two visibility methods;
     * reset sets all four back to null.
     */
    private OnModelBoundListener<SectionHeaderModel_, SectionHeaderModel.SectionHeaderViewHolder> onModelBoundListener_epoxyGeneratedModel;

    private OnModelUnboundListener<SectionHeaderModel_, SectionHeaderModel.SectionHeaderViewHolder> onModelUnboundListener_epoxyGeneratedModel;

    private OnModelVisibilityChangedListener<SectionHeaderModel_, SectionHeaderModel.SectionHeaderViewHolder> onModelVisibilityChangedListener_epoxyGeneratedModel;

    private OnModelVisibilityStateChangedListener<SectionHeaderModel_, SectionHeaderModel.SectionHeaderViewHolder> onModelVisibilityStateChangedListener_epoxyGeneratedModel;

    /**
     * addWithDebugValidation pairs with the validateStateHasNotChangedSinceAdded checks in
     * handlePreBind and handlePostBind.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Returns false unless the other object is the same class and the base model's own checks
        // pass.
        if (!(obj instanceof SectionHeaderModel_) || !super.equals(obj)) {
            return false;
        }
        SectionHeaderModel_ other = (SectionHeaderModel_) obj;
        // Listeners are compared only by whether they are set, so swapping one listener for
        // another leaves two models equal and a diff sees no change.
        if ((this.onModelBoundListener_epoxyGeneratedModel == null) != (other.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelUnboundListener_epoxyGeneratedModel == null) != (other.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null) != (other.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((this.onModelVisibilityChangedListener_epoxyGeneratedModel == null) != (other.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
            return false;
        }
        // Data fields use null-safe value checks, so two null titles count as equal.
        if (getTitle() == null ? other.getTitle() != null : !getTitle().equals(other.getTitle())) {
            return false;
        }
        if (getVisible() != other.getVisible()) {
            return false;
        }
        if (getPaddingTopDp() == null ? other.getPaddingTopDp() != null : !getPaddingTopDp().equals(other.getPaddingTopDp())) {
            return false;
        }
        if (getPaddingHorizontalDp() == null ? other.getPaddingHorizontalDp() != null : !getPaddingHorizontalDp().equals(other.getPaddingHorizontalDp())) {
            return false;
        }
        if (getEndTime() == null ? other.getEndTime() != null : !getEndTime().equals(other.getEndTime())) {
            return false;
        }
        // Only nullness counts for onTimerEnd, so a new lambda alone does not make the models
        // differ.
        if ((getOnTimerEnd() == null) != (other.getOnTimerEnd() == null)) {
            return false;
        }
        return true;
    }

    /**
     * Folds the same fields as equals, in the same order, multiplying by 31 at each step and
     * adding the field's hash; a listener or onTimerEnd adds 1 if set and 0 if not. For example, a
     * base hash of 0 with only the bound listener set gives 0*31+1=1, and then 1*31+0=31 after the
     * unbound listener.
     */
    @Override
    public int hashCode() {
        int superHash = super.hashCode();
        int result = (((((((((superHash * 31) + (this.onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (this.onModelVisibilityChangedListener_epoxyGeneratedModel != null ? 1 : 0)) * 31) + (getTitle() != null ? getTitle().hashCode() : 0);
        return (((((((((result * 31) + (getVisible() ? 1 : 0)) * 31) + (getPaddingTopDp() != null ? getPaddingTopDp().hashCode() : 0)) * 31) + (getPaddingHorizontalDp() != null ? getPaddingHorizontalDp().hashCode() : 0)) * 31) + (getEndTime() != null ? getEndTime().hashCode() : 0)) * 31) + (getOnTimerEnd() == null ? 0 : 1);
    }

    @Override
    public String toString() {
        // Listeners and onTimerEnd are left out, and the base model's string is appended after the
        // closing brace.
        return "SectionHeaderModel_{title=" + getTitle() + ", visible=" + getVisible() + ", paddingTopDp=" + getPaddingTopDp() + ", paddingHorizontalDp=" + getPaddingHorizontalDp() + ", endTime=" + getEndTime() + "}" + super.toString();
    }

    /**
     * The parent is not used; the holder gets its views later, before bind reads them.
     */
    @Override
    protected SectionHeaderModel.SectionHeaderViewHolder createNewHolder(ViewParent parent) {
        return new SectionHeaderModel.SectionHeaderViewHolder();
    }

    /**
     * Runs after bind. The bound listener sees the fully bound holder, and the state check then
     * catches any change that bind itself made to the model.
     */
    @Override
    public void handlePostBind(SectionHeaderModel.SectionHeaderViewHolder holder, int position) {
        OnModelBoundListener<SectionHeaderModel_, SectionHeaderModel.SectionHeaderViewHolder> listener = this.onModelBoundListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Checks before bind that nothing changed the model between being added and being bound.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder epoxyViewHolder, SectionHeaderModel.SectionHeaderViewHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public SectionHeaderModel_ hide() {
        super.hide();
        return this;
    }

    /**
     * The base unbind clears the timer listener first, and then the unbound listener is told.
     */
    @Override
    public void unbind(SectionHeaderModel.SectionHeaderViewHolder holder) {
        super.unbind(holder);
        OnModelUnboundListener<SectionHeaderModel_, SectionHeaderModel.SectionHeaderViewHolder> listener = this.onModelUnboundListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onModelUnbound(this, holder);
        }
    }

    /**
     * Each fluent setter calls onMutation before writing, so the base model can check that a
     * change is allowed in its current state.
     */
    @Override
    public SectionHeaderModel_ onBind(OnModelBoundListener<SectionHeaderModel_, SectionHeaderModel.SectionHeaderViewHolder> listener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public SectionHeaderModel_ onUnbind(OnModelUnboundListener<SectionHeaderModel_, SectionHeaderModel.SectionHeaderViewHolder> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public SectionHeaderModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<SectionHeaderModel_, SectionHeaderModel.SectionHeaderViewHolder> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public SectionHeaderModel_ onVisibilityChanged(OnModelVisibilityChangedListener<SectionHeaderModel_, SectionHeaderModel.SectionHeaderViewHolder> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * This is the chaining setter, and the no-argument overload below reads the same value back
     * through the parent getter.
     */
    @Override
    public SectionHeaderModel_ title(String title) {
        onMutation();
        super.setTitle(title);
        return this;
    }

    public String title() {
        return super.getTitle();
    }

    @Override
    public SectionHeaderModel_ visible(boolean visible) {
        onMutation();
        super.setVisible(visible);
        return this;
    }

    public boolean visible() {
        return super.getVisible();
    }

    @Override
    public SectionHeaderModel_ paddingTopDp(Integer paddingTopDp) {
        onMutation();
        super.setPaddingTopDp(paddingTopDp);
        return this;
    }

    public Integer paddingTopDp() {
        return super.getPaddingTopDp();
    }

    @Override
    public SectionHeaderModel_ paddingHorizontalDp(Integer paddingHorizontalDp) {
        onMutation();
        super.setPaddingHorizontalDp(paddingHorizontalDp);
        return this;
    }

    public Integer paddingHorizontalDp() {
        return super.getPaddingHorizontalDp();
    }

    @Override
    public SectionHeaderModel_ endTime(Long endTime) {
        onMutation();
        super.setEndTime(endTime);
        return this;
    }

    public Long endTime() {
        return super.getEndTime();
    }

    @Override
    public SectionHeaderModel_ onTimerEnd(Function0<Unit> onTimerEnd) {
        onMutation();
        super.setOnTimerEnd(onTimerEnd);
        return this;
    }

    public Function0<Unit> onTimerEnd() {
        return super.getOnTimerEnd();
    }

    /**
     * The caller's listener runs before the base handling, in both visibility callbacks.
     */
    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, SectionHeaderModel.SectionHeaderViewHolder holder) {
        OnModelVisibilityChangedListener<SectionHeaderModel_, SectionHeaderModel.SectionHeaderViewHolder> listener = this.onModelVisibilityChangedListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onModelBound(this, holder, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, holder);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, SectionHeaderModel.SectionHeaderViewHolder holder) {
        OnModelVisibilityStateChangedListener<SectionHeaderModel_, SectionHeaderModel.SectionHeaderViewHolder> listener = this.onModelVisibilityStateChangedListener_epoxyGeneratedModel;
        if (listener != null) {
            listener.onModelBound(this, holder, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, holder);
    }

    /**
     * The id, layout, show, hide and spanSizeOverride overrides only narrow the return type to
     * this class so calls can chain; the base model does the work.
     */
    @Override
    public SectionHeaderModel_ id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public SectionHeaderModel_ id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public SectionHeaderModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public SectionHeaderModel_ id(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public SectionHeaderModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public SectionHeaderModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public SectionHeaderModel_ layout(@LayoutRes int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public SectionHeaderModel_ show() {
        super.show();
        return this;
    }

    @Override
    public SectionHeaderModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeCallback) {
        super.spanSizeOverride(spanSizeCallback);
        return this;
    }

    @Override
    public SectionHeaderModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    /**
     * visible is reset to false rather than to the field default of true, and onTimerEnd to null
     * rather than to the no-op, so a reset model shows no title until visible(true) is set again.
     */
    @Override
    public SectionHeaderModel_ reset() {
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        super.setTitle(null);
        super.setVisible(false);
        super.setPaddingTopDp(null);
        super.setPaddingHorizontalDp(null);
        super.setEndTime(null);
        super.setOnTimerEnd(null);
        // The base reset runs last, after this class's own fields are cleared.
        super.reset();
        return this;
    }
}
