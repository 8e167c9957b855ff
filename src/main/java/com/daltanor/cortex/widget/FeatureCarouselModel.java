/*
 * Describes one full-width carousel row for an Epoxy controller. Chained setters record the nested
 * item models, padding, sizing and listeners, and bind applies them to a SnapCarouselView built in
 * code. A BitSet records which optional settings were assigned, and bind uses it to choose between
 * competing options. When rebinding over a previous FeatureCarouselModel, only differing values
 * are pushed to the view. equals and hashCode cover every setting, so Epoxy's diffing and the
 * change checks in handlePreBind and handlePostBind see any edit.
 */
package com.daltanor.cortex.widget;

import android.view.ViewGroup;

import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.Carousel;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import java.util.BitSet;
import java.util.List;

/**
 * An Epoxy {@link EpoxyModel} that displays a feature carousel in a {@code SnapCarouselView}.
 */
public class FeatureCarouselModel extends EpoxyModel<SnapCarouselView>
        implements  LibraryTopAppAdapter,
                    GeneratedModel<SnapCarouselView> {

    @NonNull
    private List<? extends EpoxyModel<?>> models;
    /**
     * Bits: 2 is the visible count, 3 the prefetch count, 4 the padding resource, 5 padding dp, 6
     * the Padding object and 7 models. The setters clear competing bits, so at most one bit per
     * group is set.
     */
    private final BitSet assignedFlags = new BitSet(8);

    private OnModelBoundListener<FeatureCarouselModel, SnapCarouselView> boundListener;

    /**
     * Called from unbind with this model and the view, after super.unbind and before clear().
     */
    private OnModelUnboundListener<FeatureCarouselModel, SnapCarouselView> clickListener;
    private com.airbnb.epoxy.OnModelVisibilityChangedListener<FeatureCarouselModel, SnapCarouselView> visibilityChangedListener;
    private com.airbnb.epoxy.OnModelVisibilityStateChangedListener<FeatureCarouselModel, SnapCarouselView> visibilityStateChangedListener;

    private int marginBottom = 0;
    private boolean hasFixedSize = false;
    private float numViewsToShowOnScreen = 0;
    private int initialPrefetchItemCount = 0;
    @DimenRes
    private int paddingRes = 0;
    @Dimension(unit = Dimension.DP)
    private int paddingDp = -1;
    @Nullable
    private Carousel.Padding padding = null;

    /**
     * Padding comes from the first assigned option among resource, dp and Padding object, falling
     * back to paddingDp. The visible count wins over the prefetch count; with neither assigned,
     * the visible count (0) is applied.
     */
    @Override
    public void bind(SnapCarouselView object) {
        super.bind(object);
        if(assignedFlags.get(4))
            object.setPaddingRes(paddingRes);
        else if(assignedFlags.get(5))
            object.setPaddingDp(paddingDp);
        else if(assignedFlags.get(6))
            object.setPadding(padding);
        else
            object.setPaddingDp(paddingDp);

        object.setHasFixedSize(hasFixedSize);
        if(assignedFlags.get(2))
            object.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
        else if(assignedFlags.get(3))
            object.setInitialPrefetchItemCount(initialPrefetchItemCount);
        else
            object.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
        object.setScrollOffset(marginBottom);
        object.setModels(models);

    }

    /**
     * Pushes a setting only when it differs from previousModel, so unchanged settings cause no
     * view work; another model type gets the full bind.
     */
    @Override
    public void bind(SnapCarouselView snapCarouselView, EpoxyModel previousModel) {
        if (!(previousModel instanceof FeatureCarouselModel)) {
            bind(snapCarouselView);
            return;
        }

        FeatureCarouselModel that = (FeatureCarouselModel) previousModel;
        super.bind(snapCarouselView);
        // If this model has no padding option but the previous one had, the view is reset to the
        // paddingDp default; if neither had one, padding is left alone.
        if(assignedFlags.get(4)) {
            if(this.paddingRes != that.paddingRes)
                snapCarouselView.setPaddingRes(paddingRes);
        }
        else if(assignedFlags.get(5)) {
            if(this.paddingDp != that.paddingDp)
                snapCarouselView.setPaddingDp(paddingDp);
        }
        else if(assignedFlags.get(6)) {
            // Reapplied unconditionally when the previous model used another padding option,
            // because the view's padding came from that option.
            if(that.assignedFlags.get(6)) {
                if(this.padding != null ? !this.padding.equals(that.padding) : that.padding != null)
                    snapCarouselView.setPadding(padding);
            }
            else
                snapCarouselView.setPadding(padding);
        }
        else if(that.assignedFlags.get(4) || that.assignedFlags.get(5) || that.assignedFlags.get(6))
            snapCarouselView.setPaddingDp(paddingDp);

        if (this.hasFixedSize != that.hasFixedSize) {
            snapCarouselView.setHasFixedSize(hasFixedSize);
        }
        // Same rule for sizing: with neither count assigned, the visible count is reapplied only
        // if the previous model had set one.
        if(assignedFlags.get(2)) {
            if (Float.compare(that.numViewsToShowOnScreen, numViewsToShowOnScreen) != 0)
                snapCarouselView.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
        }
        else if(assignedFlags.get(3)) {
            if (this.initialPrefetchItemCount != that.initialPrefetchItemCount)
                snapCarouselView.setInitialPrefetchItemCount(initialPrefetchItemCount);
        }
        else if(that.assignedFlags.get(2) || that.assignedFlags.get(3))
            snapCarouselView.setNumViewsToShowOnScreen(numViewsToShowOnScreen);

        if (this.marginBottom != that.marginBottom) {
            snapCarouselView.setScrollOffset(marginBottom);
        }
        // List.equals is used, so a new list of equal models leaves the view's contents alone.
        if (models != null ? !models.equals(that.models) : that.models != null) {
            snapCarouselView.setModels(models);
        }

    }

    @Override
    public SnapCarouselView buildView(ViewGroup parent) {
        // Width fills the parent and height wraps the content; getDefaultLayout throws because the
        // view is built here.
        final SnapCarouselView snapCarouselView = new SnapCarouselView(parent.getContext());
        snapCarouselView.setLayoutParams(new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return snapCarouselView;
    }

    /**
     * Runs the bound listener first, then checks that the hash still matches the one recorded when
     * the model was added, so a listener that mutates the model is caught.
     */
    @Override
    public void handlePostBind(SnapCarouselView object, int position) {
        if (boundListener != null) {
            boundListener.onModelBound(this, object, position);
        }

        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder boundModel, SnapCarouselView snapCarouselView,
                                         int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Takes every span, so in a grid the carousel fills a whole row.
     */
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }


    /**
     * Value cannot be null.
     */
    @Override
    public FeatureCarouselModel models(@NonNull List<? extends EpoxyModel<?>> models) {
        // The @NonNull annotation is not enforced at runtime, hence the explicit check.
        if (models == null) {
            throw new IllegalArgumentException("models cannot be null");
        }
        // Bit 7 is what addTo checks.
        this.assignedFlags.set(7);
        // onMutation runs before each write so Epoxy can reject edits to a model already added to
        // a controller.
        this.onMutation();
        this.models = models;
        return this;
    }

    /**
     * Add bottom margin
     */
    @Override
    public FeatureCarouselModel marginBottom(int margin) {
        this.onMutation();
        this.marginBottom = margin;
        return this;
    }

    /**
     * If true, the RecyclerView will be setup with some optimizations by calling
     * {@link androidx.recyclerview.widget.RecyclerView#setHasFixedSize(boolean)}.
     *
     * @see androidx.recyclerview.widget.RecyclerView#setHasFixedSize(boolean)
     */
    @Override
    public FeatureCarouselModel hasFixedSize(boolean hasFixedSize) {
        this.onMutation();
        this.hasFixedSize = hasFixedSize;
        return this;
    }

    /**
     * Sets how many views are shown on screen at a time. Resets the value set with
     * {@link #initialPrefetchItemCount(int)}.
     */
    @Override
    public FeatureCarouselModel numViewsToShowOnScreen(float numViewsToShowOnScreen) {
        // Choosing a visible count clears the prefetch flag and resets its value to 0, so bind
        // never applies both.
        this.assignedFlags.set(2);
        this.assignedFlags.clear(3);
        this.initialPrefetchItemCount = 0;
        this.onMutation();
        this.numViewsToShowOnScreen = numViewsToShowOnScreen;
        return this;
    }

    /**
     * @param initialPrefetchItemCount Number of items to prefetch. Resets the value set with
     *                                 {@link #numViewsToShowOnScreen(float)}.
     */
    @Override
    public FeatureCarouselModel initialPrefetchItemCount(int initialPrefetchItemCount) {
        // Mirror of numViewsToShowOnScreen: the visible count is cleared and reset to 0.
        this.assignedFlags.set(3);
        this.assignedFlags.clear(2);
        this.numViewsToShowOnScreen = 0;
        this.onMutation();
        this.initialPrefetchItemCount = initialPrefetchItemCount;
        return this;
    }

    @Override
    public FeatureCarouselModel boundListener(
            OnModelBoundListener<FeatureCarouselModel, SnapCarouselView> boundListener) {
        this.onMutation();
        this.boundListener = boundListener;
        return this;
    }

    @Override
    public FeatureCarouselModel clickListener(
            OnModelUnboundListener<FeatureCarouselModel, SnapCarouselView> clickListener) {
        this.onMutation();
        this.clickListener = clickListener;
        return this;
    }

    /**
     * Kotlin callers' name for {@link #boundListener}.
     */
    @Override
    public FeatureCarouselModel onBind(
            OnModelBoundListener<FeatureCarouselModel, SnapCarouselView> boundListener) {
        return boundListener(boundListener);
    }

    /**
     * Kotlin callers' name for {@link #clickListener}, the listener run on unbind.
     */
    @Override
    public FeatureCarouselModel onUnbind(
            OnModelUnboundListener<FeatureCarouselModel, SnapCarouselView> clickListener) {
        return clickListener(clickListener);
    }

    /**
     * Same as {@link #padding(Carousel.Padding)}: the padding object already holds pixel values
     * converted from dp by the caller.
     */
    public FeatureCarouselModel paddingDp(@Nullable Carousel.Padding padding) {
        return padding(padding);
    }

    @Override
    public FeatureCarouselModel padding(@Nullable Carousel.Padding padding) {
        // Clears the resource and dp choices and restores their defaults of 0 and -1, so bind uses
        // this object.
        this.assignedFlags.set(6);
        this.assignedFlags.clear(4);
        this.paddingRes = 0;
        this.assignedFlags.clear(5);
        this.paddingDp = -1;
        this.onMutation();
        this.padding = padding;
        return this;
    }

    @Override
    public FeatureCarouselModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public FeatureCarouselModel idFromCharSequence(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public boolean shouldSaveViewState() {
        // Lets Epoxy save and restore this row's view state, such as its scroll position, across
        // recycling.
        return true;
    }

    @LayoutRes
    @Override
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException(
                "Layout resources are unsupported for views created programmatically.");
    }

    @Override
    protected int getViewType() {
        return 0;
    }


    @Override
    public void unbind(final SnapCarouselView object) {
        // The unbind listener runs before clear(), so it still sees the view as bound.
        super.unbind(object);
        if (clickListener != null) {
            clickListener.onModelUnbound(this, object);
        }
        object.clear();
    }


    @Override
    public void addTo(final EpoxyController fetchInfo) {
        // Throws IllegalStateException when models(...) was never called.
        super.addTo(fetchInfo);
        this.addWithDebugValidation(fetchInfo);
        if(!this.assignedFlags.get(7))
            throw new IllegalStateException("A value is required for setModels");
    }

    @Override
    public String toString() {
        return "FeatureCarouselModel_{" +
                "marginBottom_Int=" + marginBottom +
                ", hasFixedSize_Boolean=" + hasFixedSize +
                ", numViewsToShowOnScreen_Float=" + numViewsToShowOnScreen +
                ", initialPrefetchItemCount_Int=" + initialPrefetchItemCount +
                ", paddingRes_Int=" + paddingRes +
                ", paddingDp_Int=" + paddingDp +
                ", padding_Padding=" + padding +
                ", models_List=" + models +
                "}" + super.toString();
    }

    /**
     * Listeners are compared only by presence, so swapping one non-null listener for another keeps
     * the models equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FeatureCarouselModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        FeatureCarouselModel that = (FeatureCarouselModel) o;
        if ((boundListener == null) != (that.boundListener == null)) {
            return false;
        }
        if ((clickListener == null) != (that.clickListener == null)) {
            return false;
        }
        if ((visibilityChangedListener == null)
                != (that.visibilityChangedListener == null)) {
            return false;
        }
        if (
                (visibilityStateChangedListener == null)
                        != (that.visibilityStateChangedListener == null)) {
            return false;
        }
        if (marginBottom != that.marginBottom) {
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
        if (padding != null ? !padding.equals(that.padding) : that.padding != null) {
            return false;
        }
        return models != null ? models.equals(that.models) : that.models == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (clickListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + marginBottom;
        result = 31 * result + (hasFixedSize ? 1 : 0);
        // Zero contributes 0; any other count contributes its float bit pattern.
        result = 31 * result + (numViewsToShowOnScreen != +0.0f ? Float.floatToIntBits(
                numViewsToShowOnScreen) : 0);
        result = 31 * result + initialPrefetchItemCount;
        result = 31 * result + (paddingRes);
        result = 31 * result + (paddingDp);
        result = 31 * result + (padding != null ? padding.hashCode() : 0);
        result = 31 * result + (models != null ? models.hashCode() : 0);
        return result;
    }
}
