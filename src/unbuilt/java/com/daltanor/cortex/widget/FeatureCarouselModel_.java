/*
 * Describes one full-width FeatureCarousel row for an Epoxy RecyclerView. A controller configures
 * the model through chained setters and adds it with addTo, and Epoxy later builds the view in
 * code, binds it, and unbinds it. Setters record in assignedAttributes which of the mutually
 * exclusive padding and sizing options was chosen, and both bind overloads read those bits to pick
 * exactly one setter per group on the view. Every attribute and listener setter calls onMutation,
 * and the pre- and post-bind hooks check the model did not change after it was added, so
 * configuration is expected to finish before addTo.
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

public class FeatureCarouselModel_
        extends EpoxyModel<FeatureCarousel>
        implements FeatureCarouselModelBuilder,
        GeneratedModel<FeatureCarousel> {

    // Tracks which attributes were set; bits 2/3 and 4/5/6 form mutually exclusive groups, bit 7 is models.
    private final BitSet assignedAttributes = new BitSet(8);

    /**
     * Optional callbacks, null when unset. equals and hashCode look only at whether each one is
     * set, so two models with different non-null listeners still compare equal.
     */
    private OnModelBoundListener<FeatureCarouselModel_, FeatureCarousel>
            onModelBoundListener_epoxyGeneratedModelCallback;

    private OnModelUnboundListener<FeatureCarouselModel_, FeatureCarousel>
            onModelUnboundListener_epoxyGeneratedModelCallback;

    private OnModelVisibilityStateChangedListener<FeatureCarouselModel_, FeatureCarousel>
            onModelVisibilityStateChangedListener_epoxyGeneratedModelCallback;

    private OnModelVisibilityChangedListener<FeatureCarouselModel_, FeatureCarousel>
            onModelVisibilityChangedListener_epoxyGeneratedModelCallback;

    /**
     * Belongs to no exclusive group, so the full bind always applies it and the diffing bind
     * applies it whenever it differs.
     */
    private int marginBottom;

    private boolean hasFixedSize;

    /**
     * Stays 0F unless numViewsToShowOnScreen() sets it; initialPrefetchItemCount() resets it to
     * 0F, so at most one of this and the prefetch count holds a chosen value.
     */
    private float numViewsToShowOnScreen;

    private int initialPrefetchItemCount;

    @DimenRes
    private int paddingRes;

    /**
     * Starts at -1 and returns to -1 whenever another padding option is chosen; when no padding
     * option is set, bind passes this -1 to setPaddingDp.
     */
    @Dimension(unit = 0)
    private int paddingDp;

    @Nullable
    private Carousel.Padding padding;

    /**
     * Null until models() is called and again after reset(); addTo checks bit 7 rather than this
     * field.
     */
    @NonNull
    private List<? extends EpoxyModel<?>> models;

    /**
     * No bits are set here, so a freshly built model has no padding or sizing option chosen and
     * fails addTo until models() is called.
     */
    public FeatureCarouselModel_() {
        super();
        this.marginBottom = 0;
        this.hasFixedSize = false;
        this.numViewsToShowOnScreen = 0F;
        this.initialPrefetchItemCount = 0;
        this.paddingRes = 0;
        this.paddingDp = (int) -1;
        this.padding = null;
    }

    @Override
    public void addTo(EpoxyController modelCollector) {
        // The model is handed to the controller and debug validation recorded first; the
        // required-models check runs afterwards and throws IllegalStateException if models() was
        // never called.
        super.addTo(modelCollector);
        addWithDebugValidation(modelCollector);

        if (!assignedAttributes.get(7)) {
            throw new IllegalStateException("A value is required for setModels");
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FeatureCarouselModel_)) {
            return false;
        }
        // Compares the base model state (such as id and shown flag) before the attributes below.
        if (!super.equals(o)) {
            return false;
        }

        FeatureCarouselModel_ that = (FeatureCarouselModel_) o;

        if ((onModelBoundListener_epoxyGeneratedModelCallback == null)
                != (that.onModelBoundListener_epoxyGeneratedModelCallback == null)) {
            return false;
        }
        if ((onModelUnboundListener_epoxyGeneratedModelCallback == null)
                != (that.onModelUnboundListener_epoxyGeneratedModelCallback == null)) {
            return false;
        }
        if ((onModelVisibilityStateChangedListener_epoxyGeneratedModelCallback == null)
                != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModelCallback == null)) {
            return false;
        }
        if ((onModelVisibilityChangedListener_epoxyGeneratedModelCallback == null)
                != (that.onModelVisibilityChangedListener_epoxyGeneratedModelCallback == null)) {
            return false;
        }
        if (marginBottom != that.marginBottom) {
            return false;
        }
        if (hasFixedSize != that.hasFixedSize) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and tells 0.0F apart from -0.0F, unlike ==.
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
        return !(models != null ? !models.equals(that.models) : that.models != null);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Each listener adds only 1 or 0, matching equals, which compares listeners by presence
        // alone.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModelCallback != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModelCallback != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityStateChangedListener_epoxyGeneratedModelCallback != null ? 1 : 0);
        result = 31 * result + (onModelVisibilityChangedListener_epoxyGeneratedModelCallback != null ? 1 : 0);
        result = 31 * result + marginBottom;
        result = 31 * result + (hasFixedSize ? 1 : 0);
        // 0.0F and -0.0F both hash to 0 here because -0.0F != 0.0F is false; that stays consistent
        // with equals, which only needs equal models to share a hash.
        result = 31 * result + (numViewsToShowOnScreen != 0.0F ? Float.floatToIntBits(numViewsToShowOnScreen) : 0);
        result = 31 * result + initialPrefetchItemCount;
        result = 31 * result + paddingRes;
        result = 31 * result + paddingDp;
        result = 31 * result + (padding != null ? padding.hashCode() : 0);
        result = 31 * result + (models != null ? models.hashCode() : 0);
        return result;
    }

    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        // There is no layout resource; the view comes from buildView instead, and layout() rejects
        // any attempt to set one.
        throw new UnsupportedOperationException(
                "Layout resources are unsupported for views created programmatically.");
    }

    @Override
    protected FeatureCarousel buildView(ViewGroup parent) {
        FeatureCarousel v = new FeatureCarousel(parent.getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the carousel fills the parent's width and
        // sizes its height to its content.
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return v;
    }

    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final FeatureCarousel object, final int position) {
        // Runs before either bind overload, so a setter called after addTo but before binding is
        // caught here.
        validateStateHasNotChangedSinceAdded(
                "The model was changed between being added to the controller and being bound.",
                position);
    }

    @Override
    public void handlePostBind(final FeatureCarousel object, int position) {
        // The listener runs before the second check, so a listener that mutates the model triggers
        // that validation failure.
        if (onModelBoundListener_epoxyGeneratedModelCallback != null) {
            onModelBoundListener_epoxyGeneratedModelCallback.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    // Applies only the properties that differ from the previously bound model.
    @Override
    public void bind(final FeatureCarousel object, EpoxyModel previousModel) {
        // A previous model of another type gives nothing to diff against, so every property is
        // applied.
        if (!(previousModel instanceof FeatureCarouselModel_)) {
            bind(object);
            return;
        }
        FeatureCarouselModel_ that = (FeatureCarouselModel_) previousModel;
        super.bind(object);
        // Padding group: only the option chosen on this model is applied. For the Padding object,
        // a previous model that used a different option forces the call even if the objects are
        // equal.
        if (assignedAttributes.get(4)) {
            if (paddingRes != that.paddingRes) {
                object.setPaddingRes(paddingRes);
            }
        } else if (assignedAttributes.get(5)) {
                    if (paddingDp != that.paddingDp) {
                        object.setPaddingDp(paddingDp);
                    }
                } else if (assignedAttributes.get(6)) {
                            if (that.assignedAttributes.get(6)) {
                                if (!(
                                        padding != null ? padding.equals(that.padding) : that.padding == null)) {
                                    object.setPadding(padding);
                                }
                            } else {
                                object.setPadding(padding);
                            }
                        } else if (that.assignedAttributes.get(4)
                                || that.assignedAttributes.get(5)
                                || that.assignedAttributes.get(6)) {
                            object.setPaddingDp(paddingDp);
                        }
        if (hasFixedSize != that.hasFixedSize) {
            object.setHasFixedSize(hasFixedSize);
        }
        // Sizing group, same pattern: numViewsToShowOnScreen wins when bit 2 is set, the prefetch
        // count when bit 3 is set, and if neither is set but the previous model set one, the view
        // gets numViewsToShowOnScreen of 0F.
        if (assignedAttributes.get(2)) {
            if ((Float.compare(that.numViewsToShowOnScreen, numViewsToShowOnScreen) != 0)) {
                object.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
            }
        } else if (assignedAttributes.get(3)) {
                    if (initialPrefetchItemCount != that.initialPrefetchItemCount) {
                        object.setInitialPrefetchItemCount(initialPrefetchItemCount);
                    }
                } else if (that.assignedAttributes.get(2)
                        || that.assignedAttributes.get(3)) {
                    object.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
                }
        if (marginBottom != that.marginBottom) {
            object.marginBottom(marginBottom);
        }
        // List equality compares element models, so an equal but distinct list does not cause the
        // carousel to rebind its children.
        if (!(models != null ? models.equals(that.models) : that.models == null)) {
            object.setModels(models);
        }
    }

    @Override
    public void bind(FeatureCarousel object) {
        super.bind(object);
        // Exactly one padding setter runs. With no option set, setPaddingDp receives the default
        // -1.
        if (assignedAttributes.get(4)) {
            object.setPaddingRes(paddingRes);
        } else if (assignedAttributes.get(5)) {
            object.setPaddingDp(paddingDp);
        } else if (assignedAttributes.get(6)) {
            object.setPadding(padding);
        } else {
            object.setPaddingDp(paddingDp);
        }
        object.setHasFixedSize(hasFixedSize);
        // Exactly one sizing setter runs. With neither option set, the view gets
        // setNumViewsToShowOnScreen(0F).
        if (assignedAttributes.get(2)) {
            object.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
        } else if (assignedAttributes.get(3)) {
            object.setInitialPrefetchItemCount(initialPrefetchItemCount);
        } else {
            object.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
        }
        object.marginBottom(marginBottom);
        // models is expected to be non-null here because addTo requires models() to have been
        // called.
        object.setModels(models);
    }

    @Override
    public void unbind(FeatureCarousel object) {
        super.unbind(object);
        // The listener sees the view before clear() empties it.
        if (onModelUnboundListener_epoxyGeneratedModelCallback != null) {
            onModelUnboundListener_epoxyGeneratedModelCallback.onModelUnbound(this, object);
        }
        object.clear();
    }

    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        // Returning the full span count makes the carousel occupy a whole row in a grid layout.
        return totalSpanCount;
    }

    @Override
    public boolean shouldSaveViewState() {
        // Asks Epoxy to save the view's state when it is recycled and restore it for the model
        // with the same id, such as the carousel's scroll position.
        return true;
    }

    @Override
    protected int getViewType() {
        return 0;
    }

    @Override
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth,
                                    int visibleTop, int visibleBottom, FeatureCarousel object) {
        // The listener is notified before the base class handles the event; the state-change
        // handler below keeps the same order.
        if (onModelVisibilityChangedListener_epoxyGeneratedModelCallback != null) {
            onModelVisibilityChangedListener_epoxyGeneratedModelCallback
                    .onVisibilityChanged(this, object, percentVisibleHeight,
                            percentVisibleWidth, visibleTop, visibleBottom);
        }
        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, visibleTop,
                visibleBottom, object);
    }

    @Override
    public void onVisibilityStateChanged(int visibilityState, FeatureCarousel object) {
        if (onModelVisibilityStateChangedListener_epoxyGeneratedModelCallback != null) {
            onModelVisibilityStateChangedListener_epoxyGeneratedModelCallback
                    .onVisibilityStateChanged(this, object, visibilityState);
        }
        super.onVisibilityStateChanged(visibilityState, object);
    }

    public boolean hasFixedSize() {
        return hasFixedSize;
    }

    public int marginBottom() {
        return marginBottom;
    }

    @Override
    public FeatureCarouselModel_ hasFixedSize(boolean hasFixedSize) {
        // onMutation runs before the field changes, so a model that has already been added is
        // checked before its state differs.
        onMutation();
        this.hasFixedSize = hasFixedSize;
        return this;
    }

    /**
     * Returns 0F when initialPrefetchItemCount() was the last sizing option chosen.
     */
    public float numViewsToShowOnScreenFloat() {
        return numViewsToShowOnScreen;
    }

    public int initialPrefetchItemCountInt() {
        return initialPrefetchItemCount;
    }

    @DimenRes
    public int paddingResInt() {
        return paddingRes;
    }

    @Dimension(unit = 0)
    public int paddingDpInt() {
        return paddingDp;
    }

    @Nullable
    public Carousel.Padding paddingPadding() {
        return padding;
    }

    @NonNull
    public List<? extends EpoxyModel<?>> models() {
        return models;
    }

    /**
     * Returns the model to its constructed state and also clears models, so addTo throws again
     * until models() is called.
     */
    @Override
    public FeatureCarouselModel_ reset() {
        onModelBoundListener_epoxyGeneratedModelCallback = null;
        onModelUnboundListener_epoxyGeneratedModelCallback = null;
        onModelVisibilityStateChangedListener_epoxyGeneratedModelCallback = null;
        onModelVisibilityChangedListener_epoxyGeneratedModelCallback = null;
        assignedAttributes.clear();
        this.marginBottom = 0;
        this.hasFixedSize = false;
        this.numViewsToShowOnScreen = 0F;
        this.initialPrefetchItemCount = 0;
        this.paddingRes = 0;
        this.paddingDp = (int) -1;
        this.padding = null;
        this.models = null;
        super.reset();
        return this;
    }

    /**
     * The id, show, hide and spanSizeOverride overrides only delegate to the base class and return
     * this as FeatureCarouselModel_, so chained calls keep access to this model's own setters.
     */
    @Override
    public FeatureCarouselModel_ id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public FeatureCarouselModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public FeatureCarouselModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    @Override
    public FeatureCarouselModel_ id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public FeatureCarouselModel_ id(@Nullable CharSequence key1, long id2) {
        super.id(key1, id2);
        return this;
    }

    @Override
    public FeatureCarouselModel_ id(@Nullable CharSequence key,
                                    @Nullable CharSequence... otherKeys) {
        super.id(key, otherKeys);
        return this;
    }

    @Override
    public FeatureCarouselModel_ show() {
        super.show();
        return this;
    }

    @Override
    public FeatureCarouselModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public FeatureCarouselModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    public FeatureCarouselModel_ spanSizeOverride(@Nullable EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    @Override
    public FeatureCarouselModel_ marginBottom(int marginBottom) {
        onMutation();
        this.marginBottom = marginBottom;
        return this;
    }

    @Override
    public FeatureCarouselModel_ numViewsToShowOnScreen(float numViewsToShowOnScreen) {
        // Choosing this option drops the prefetch choice. Example: numViewsToShowOnScreen(2.5F)
        // then initialPrefetchItemCount(4) leaves only bit 3 set with 0F here, so bind calls only
        // setInitialPrefetchItemCount(4).
        assignedAttributes.set(2);
        assignedAttributes.clear(3);
        this.initialPrefetchItemCount = 0;
        onMutation();
        this.numViewsToShowOnScreen = numViewsToShowOnScreen;
        return this;
    }

    @Override
    public FeatureCarouselModel_ initialPrefetchItemCount(int initialPrefetchItemCount) {
        assignedAttributes.set(3);
        assignedAttributes.clear(2);
        this.numViewsToShowOnScreen = 0F;
        onMutation();
        this.initialPrefetchItemCount = initialPrefetchItemCount;
        return this;
    }

    @Override
    public FeatureCarouselModel_ paddingRes(@DimenRes int paddingRes) {
        // Selects the resource option and resets the other two to their defaults (-1 and null), so
        // a later switch back to paddingDp or padding starts clean.
        assignedAttributes.set(4);
        assignedAttributes.clear(5);
        this.paddingDp = (int) -1;
        assignedAttributes.clear(6);
        this.padding = null;
        onMutation();
        this.paddingRes = paddingRes;
        return this;
    }

    @Override
    public FeatureCarouselModel_ paddingDp(@Dimension(unit = Dimension.DP) int paddingDp) {
        // A dp value of -1 is stored as given and, with bit 5 set, is applied through the same
        // setter that the unset case uses.
        assignedAttributes.set(5);
        assignedAttributes.clear(4);
        this.paddingRes = 0;
        assignedAttributes.clear(6);
        this.padding = null;
        onMutation();
        this.paddingDp = paddingDp;
        return this;
    }

    @Override
    public FeatureCarouselModel_ padding(@Nullable Carousel.Padding padding) {
        // null is accepted and still counts as chosen: bit 6 is set and bind passes null to
        // setPadding.
        assignedAttributes.set(6);
        assignedAttributes.clear(4);
        this.paddingRes = 0;
        assignedAttributes.clear(5);
        this.paddingDp = (int) -1;
        onMutation();
        this.padding = padding;
        return this;
    }

    @Override
    public FeatureCarouselModel_ models(@NonNull List<? extends EpoxyModel<?>> models) {
        // Rejects null up front so that bit 7 never marks a null list as set.
        if (models == null) {
            throw new IllegalArgumentException("models cannot be null");
        }
        assignedAttributes.set(7);
        onMutation();
        this.models = models;
        return this;
    }

    @Override
    public FeatureCarouselModel_ onBind(
            OnModelBoundListener<FeatureCarouselModel_, FeatureCarousel> listener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModelCallback = listener;
        return this;
    }

    @Override
    public FeatureCarouselModel_ onUnbind(
            OnModelUnboundListener<FeatureCarouselModel_, FeatureCarousel> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModelCallback = listener;
        return this;
    }

    @Override
    public FeatureCarouselModel_ onVisibilityStateChanged(
            OnModelVisibilityStateChangedListener<FeatureCarouselModel_, FeatureCarousel> listener) {
        onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModelCallback = listener;
        return this;
    }

    @Override
    public FeatureCarouselModel_ onVisibilityChanged(
            OnModelVisibilityChangedListener<FeatureCarouselModel_, FeatureCarousel> listener) {
        onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModelCallback = listener;
        return this;
    }

    /**
     * Always throws; the view is built in buildView, and getDefaultLayout rejects a layout
     * resource as well.
     */
    @Override
    public FeatureCarouselModel_ layout(@LayoutRes int layoutRes) {
        throw new UnsupportedOperationException(
                "Layout resources are unsupported with programmatic views.");
    }


    @Override
    public String toString() {
        // Lists attribute values only; listeners and the assignment bits are left out, and the
        // base model's description is appended last.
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
}
