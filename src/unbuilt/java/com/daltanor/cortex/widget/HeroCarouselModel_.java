/*
 * An Epoxy model that holds the settings for a HeroCarousel view and applies them to it. The
 * fluent setters store values and call onMutation, and some setters record which option was chosen
 * in a bit set. A full bind pushes every setting onto the view, while the bind that takes a
 * previous model pushes only values that differ, and unbind clears the listener and the view. A
 * list of child models must be set before addTo, and equals and hashCode cover the same fields
 * that the diffing bind compares.
 */
package com.daltanor.cortex.widget;

import android.view.ViewGroup;

import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;

import java.util.BitSet;
import java.util.List;

public class HeroCarouselModel_ extends EpoxyModel<HeroCarousel> implements GeneratedModel<HeroCarousel>, HeroCarouselModelBuilder {
    /**
     * Bits record which setters were called: 3 and 4 for the two exclusive sizing options, 5 to 7
     * for the three padding forms, and 8 for the required models list. The bind methods read these
     * bits to decide which option to apply.
     */
    private final BitSet assignedAttributes = new BitSet(9);
    private OnModelBoundListener<HeroCarouselModel_, HeroCarousel> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<HeroCarouselModel_, HeroCarousel> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<HeroCarouselModel_, HeroCarousel> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<HeroCarouselModel_, HeroCarousel> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Required. addTo fails unless bit 8 is set, yet reset puts this back to null.
     */
    @NonNull
    private List<? extends EpoxyModel<?>> models;
    private boolean autoScroll = false;
    @Nullable
    private HeroCarousel.OnAdvancedListener onAdvanced = null;
    private boolean hasFixedSize = false;
    private float numViewsToShowOnScreen = 0.0f;
    private int initialPrefetchItemCount = 0;
    @DimenRes
    private int paddingRes = 0;
    /**
     * Used as the padding whenever no padding setter was called, so by default bind passes -1 to
     * setPaddingDp.
     */
    @Dimension(unit = 0)
    private int paddingDp = -1;
    @Nullable
    private Carousel.Padding padding = null;

    @Override
    public HeroCarouselModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public HeroCarouselModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public HeroCarouselModel_ id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public HeroCarouselModel_ id(@Nullable CharSequence key, @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public HeroCarouselModel_ id(@Nullable CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public HeroCarouselModel_ id(@Nullable Number... _epoxyIdHashCodeParts) {
        super.id(_epoxyIdHashCodeParts);
        return this;
    }

    /**
     * The view comes from buildView in code, so both layout-resource paths throw instead of
     * returning an id.
     */
    @Override
    public HeroCarouselModel_ layout(@LayoutRes int layoutRes) {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * onMutation runs before each assignment so that Epoxy can detect changes made after the model
     * was added to a controller.
     */
    @Override
    public HeroCarouselModel_ onBind(OnModelBoundListener<HeroCarouselModel_, HeroCarousel> listener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public HeroCarouselModel_ onUnbind(OnModelUnboundListener<HeroCarouselModel_, HeroCarousel> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public HeroCarouselModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<HeroCarouselModel_, HeroCarousel> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public HeroCarouselModel_ onVisibilityChanged(OnModelVisibilityChangedListener<HeroCarouselModel_, HeroCarousel> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * The required-models check runs after the model has already been handed to the controller.
     * For example, adding a model without calling models(...) throws IllegalStateException at this
     * point.
     */
    @Override
    public void addTo(EpoxyController modelCollector) {
        super.addTo(modelCollector);
        addWithDebugValidation(modelCollector);
        if (!assignedAttributes.get(8)) {
            throw new IllegalStateException("A value is required for setModels");
        }
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final HeroCarousel object, final int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * The bound listener runs before the validation, so a listener that changes this model during
     * binding is caught here.
     */
    @Override
    public void handlePostBind(final HeroCarousel object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Clears the advance listener and the view's contents, so a recycled HeroCarousel does not
     * keep the previous model's listener or children.
     */
    @Override
    public void unbind(HeroCarousel object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
        object.onAdvanced(null);
        object.clear();
    }

    @Override
    protected HeroCarousel buildView(ViewGroup parent) {
        final HeroCarousel v = new HeroCarousel(parent.getContext());
        // Full width, height from content.
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    @Override
    public HeroCarouselModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public void bind(HeroCarousel object) {
        super.bind(object);
        object.onAdvanced(onAdvanced);
        // The setters keep at most one of bits 5 to 7 set. When none is set, the default paddingDp
        // of -1 is applied.
        if (assignedAttributes.get(5)) {
            object.setPaddingRes(paddingRes);
        } else if (assignedAttributes.get(6)) {
            object.setPaddingDp(paddingDp);
        } else if (assignedAttributes.get(7)) {
            object.setPadding(padding);
        } else {
            object.setPaddingDp(paddingDp);
        }
        object.setHasFixedSize(hasFixedSize);
        // Exactly one sizing call is made. When neither bit is set, numViewsToShowOnScreen at its
        // default of 0.0f is applied.
        if (assignedAttributes.get(3)) {
            object.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
        } else if (assignedAttributes.get(4)) {
            object.setInitialPrefetchItemCount(initialPrefetchItemCount);
        } else {
            object.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
        }
        object.setModels(models);
        object.autoScroll(autoScroll);
    }

    @Override
    public void bind(HeroCarousel object, EpoxyModel otherModel) {
        if (!(otherModel instanceof HeroCarouselModel_)) {
            bind(object);
            return;
        }
        final HeroCarouselModel_ that = (HeroCarouselModel_) otherModel;
        super.bind(object);
        // The listener is compared only by nullness, as in equals, so replacing one non-null
        // listener with another does not call onAdvanced here.
        if ((onAdvanced == null) != (that.onAdvanced == null)) {
            object.onAdvanced(onAdvanced);
        }
        // Only the padding form chosen by this model is compared. For example, when both models
        // used paddingRes and the ids match, nothing is applied.
        if (assignedAttributes.get(5)) {
            if (paddingRes != that.paddingRes) {
                object.setPaddingRes(paddingRes);
            }
        } else if(assignedAttributes.get(6)) {
            if (paddingDp != that.paddingDp) {
                object.setPaddingDp(paddingDp);
            }
        } else if(assignedAttributes.get(7)) {
            // When the previous model used a different padding form, the Padding object is always
            // applied, even if the values would match.
            if(that.assignedAttributes.get(7))
            {
                if ((padding != null) ? !padding.equals(that.padding) : that.padding != null) {
                    object.setPadding(padding);
                }
            }
            else {
                object.setPadding(padding);
            }
        } else if(that.assignedAttributes.get(5) || that.assignedAttributes.get(6) || that.assignedAttributes.get(7)) {
            object.setPaddingDp(paddingDp);
        }
        if (hasFixedSize != that.hasFixedSize) {
            object.setHasFixedSize(hasFixedSize);
        }
        // Same scheme as padding: compare within the chosen option, or restore
        // numViewsToShowOnScreen when only the previous model set a sizing option.
        if (assignedAttributes.get(3)) {
            if (Float.compare(that.numViewsToShowOnScreen, numViewsToShowOnScreen) != 0) {
                object.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
            }
        } else if (assignedAttributes.get(4)) {
            if (initialPrefetchItemCount != that.initialPrefetchItemCount) {
                object.setInitialPrefetchItemCount(initialPrefetchItemCount);
            }
        } else if (that.assignedAttributes.get(3) || that.assignedAttributes.get(4)) {
            object.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
        }
        // The lists are compared with List.equals, so a new list with equal elements in the same
        // order does not trigger setModels.
        if ((models != null) ? !models.equals(that.models) : that.models != null) {
            object.setModels(models);
        }
        if (autoScroll != that.autoScroll) {
            object.autoScroll(autoScroll);
        }
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, HeroCarousel view) {
        // The model's own listener is notified before the superclass handling.
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) { onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, view, visibilityState); }
        super.onVisibilityStateChanged(visibilityState, view);
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int visibleHeight, int visibleWidth, HeroCarousel view) {
        if (onModelVisibilityChangedListener_epoxyGeneratedModel != null) { onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, view, percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth); }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleHeight, visibleWidth, view);
    }

    @Override
    public HeroCarouselModel_ reset() {
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        assignedAttributes.clear();
        autoScroll = false;
        onAdvanced = null;
        hasFixedSize = false;
        numViewsToShowOnScreen = 0.0f;
        initialPrefetchItemCount = 0;
        paddingRes = 0;
        paddingDp = -1;
        padding = null;
        this.models = null;
        super.reset();
        return this;
    }

    @Override
    public HeroCarouselModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    public HeroCarouselModel_ show() {
        super.show();
        return this;
    }

    @Override
    public HeroCarouselModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    public boolean autoScroll() {
        return autoScroll;
    }

    @Override
    public HeroCarouselModel_ autoScroll(boolean autoScroll) {
        onMutation();
        this.autoScroll = autoScroll;
        return this;
    }

    @Nullable
    public HeroCarousel.OnAdvancedListener onAdvanced() {
        return onAdvanced;
    }

    @Override
    public HeroCarouselModel_ onAdvanced(@Nullable HeroCarousel.OnAdvancedListener onAdvanced) {
        onMutation();
        this.onAdvanced = onAdvanced;
        return this;
    }

    @DimenRes
    public int paddingResInt() {
        return paddingRes;
    }

    @Override
    public HeroCarouselModel_ paddingRes(@DimenRes int paddingRes) {
        assignedAttributes.set(5);
        assignedAttributes.clear(6);
        paddingDp = -1;
        assignedAttributes.clear(7);
        padding = null;
        onMutation();
        this.paddingRes = paddingRes;
        return this;
    }

    @Dimension(unit = 0)
    public int paddingDpInt() {
        return paddingDp;
    }

    @Override
    public HeroCarouselModel_ paddingDp(@Dimension(unit = 0) int paddingDp) {
        assignedAttributes.set(6);
        assignedAttributes.clear(5);
        paddingRes = 0;
        assignedAttributes.clear(7);
        padding = null;
        onMutation();
        this.paddingDp = paddingDp;
        return this;
    }

    @Nullable
    public Carousel.Padding paddingPadding() {
        return padding;
    }

    @Override
    public HeroCarouselModel_ padding(@Nullable Carousel.Padding padding) {
        assignedAttributes.set(7);
        assignedAttributes.clear(5);
        paddingRes = 0;
        assignedAttributes.clear(6);
        paddingDp = -1;
        onMutation();
        this.padding = padding;
        return this;
    }

    public boolean hasFixedSize() {
        return hasFixedSize;
    }

    @Override
    public HeroCarouselModel_ hasFixedSize(boolean hasFixedSize) {
        onMutation();
        this.hasFixedSize = hasFixedSize;
        return this;
    }

    public float numViewsToShowOnScreenFloat() {
        return numViewsToShowOnScreen;
    }

    @Override
    public HeroCarouselModel_ numViewsToShowOnScreen(float numViewsToShowOnScreen) {
        assignedAttributes.set(3);
        assignedAttributes.clear(4);
        initialPrefetchItemCount = 0;
        onMutation();
        this.numViewsToShowOnScreen = numViewsToShowOnScreen;
        return this;
    }

    public int initialPrefetchItemCountInt() {
        return initialPrefetchItemCount;
    }

    @Override
    public HeroCarouselModel_ initialPrefetchItemCount(int initialPrefetchItemCount) {
        assignedAttributes.set(4);
        assignedAttributes.clear(3);
        numViewsToShowOnScreen = 0.0f;
        onMutation();
        this.initialPrefetchItemCount = initialPrefetchItemCount;
        return this;
    }

    @NonNull
    public List<? extends EpoxyModel<?>> models() {
        return models;
    }

    @Override
    public HeroCarouselModel_ models(@NonNull List<? extends EpoxyModel<?>> models) {
        if (models == null) {
            throw new IllegalArgumentException("models cannot be null");
        }
        assignedAttributes.set(8);
        onMutation();
        this.models = models;
        return this;
    }

    @Override
    public int getSpanSize(int spanCount, int position, int itemCount) {
        return spanCount;
    }

    @Override
    public String toString() {
        return "HeroCarouselModel_{" +
                "autoScroll_Boolean=" + autoScroll +
                ", onAdvanced_OnAdvancedListener=" + onAdvanced +
                ", hasFixedSize_Boolean=" + hasFixedSize +
                ", numViewsToShowOnScreen_Float=" + numViewsToShowOnScreen +
                ", initialPrefetchItemCount_Int=" + initialPrefetchItemCount +
                ", paddingRes_Int=" + paddingRes +
                ", paddingDp_Int=" + paddingDp +
                ", padding_Padding=" + padding +
                ", models_List=" + models +
                "}" + super.toString();
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HeroCarouselModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        HeroCarouselModel_ that = (HeroCarouselModel_) o;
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
        if (autoScroll != that.autoScroll) {
            return false;
        }
        if ((onAdvanced == null) != (that.onAdvanced == null)) {
            return false;
        }
        if (hasFixedSize != that.hasFixedSize) {
            return false;
        }
        if (Float.compare(that.numViewsToShowOnScreen, numViewsToShowOnScreen) != 0) {
            return false;
        }
        if (initialPrefetchItemCount != that.initialPrefetchItemCount) {
            return false;
        }
        if (paddingRes != that.paddingRes) {
            return false;
        }
        if (paddingDp != that.paddingDp) {
            return false;
        }
        if ((padding != null) ? !padding.equals(that.padding) : that.padding != null) {
            return false;
        }
        return (models != null) ? models.equals(that.models) : that.models == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each listener adds 1 when set and 0 otherwise, the same nullness test that equals
        // applies.
        result = 31 * result + ((onModelBoundListener_epoxyGeneratedModel != null) ? 1 : 0);
        result = 31 * result + ((onModelUnboundListener_epoxyGeneratedModel != null) ? 1 : 0);
        result = 31 * result + ((onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) ? 1 : 0);
        result = 31 * result + ((onModelVisibilityChangedListener_epoxyGeneratedModel != null) ? 1 : 0);
        result = 31 * result + (autoScroll ? 1 : 0);
        result = 31 * result + ((onAdvanced == null) ? 0 : 1);
        result = 31 * result + (hasFixedSize ? 1 : 0);
        // Both +0.0f and -0.0f add 0 here, because != treats them as equal. equals still tells
        // them apart through Float.compare, which is allowed, since unequal objects may share a
        // hash.
        result = 31 * result + ((numViewsToShowOnScreen != +0.0f) ? Float.floatToIntBits(numViewsToShowOnScreen) : 0);
        result = 31 * result + initialPrefetchItemCount;
        result = 31 * result + paddingRes;
        result = 31 * result + paddingDp;
        result = 31 * result + ((padding != null) ? padding.hashCode() : 0);
        // Uses List.hashCode, which agrees with the List.equals comparison in equals.
        result = 31 * result + ((models != null) ? models.hashCode() : 0);
        return result;
    }
}
