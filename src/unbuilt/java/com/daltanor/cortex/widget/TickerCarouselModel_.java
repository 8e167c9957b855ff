/*
 * Epoxy model that creates a TickerCarousel in code and pushes its settings onto it. Chainable
 * setters store values in fields and record them in assignedAttributes_epoxyGeneratedModel, where
 * bits 2–3 and bits 4–6 each form a group: setting one member clears the others and resets their
 * fields. addTo rejects a model whose models list was never set. bind applies every setting, the
 * two-argument bind applies only settings that differ from the previous model, and unbind detaches
 * the swipe listener and clears the view.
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

public class TickerCarouselModel_ extends EpoxyModel<TickerCarousel> implements GeneratedModel<TickerCarousel>, TickerCarouselModelBuilder {

    /**
     * Optional Epoxy callbacks; equals and hashCode count only whether each one is set, not which
     * instance it is.
     */
    private OnModelBoundListener<TickerCarouselModel_, TickerCarousel> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<TickerCarouselModel_, TickerCarousel> onModelUnboundListener_epoxyGeneratedModel;
    private OnModelVisibilityStateChangedListener<TickerCarouselModel_, TickerCarousel> onModelVisibilityStateChangedListener_epoxyGeneratedModel;
    private OnModelVisibilityChangedListener<TickerCarouselModel_, TickerCarousel> onModelVisibilityChangedListener_epoxyGeneratedModel;
    /**
     * Bit 2 numViewsToShowOnScreen, 3 initialPrefetchItemCount, 4 paddingRes, 5 paddingDp, 6
     * padding, 7 models; bind reads these bits to choose which view setter to call.
     */
    private final BitSet assignedAttributes_epoxyGeneratedModel = new BitSet(8);
    @Nullable
    private TickerCarousel.OnSwipedListener onSwiped_OnSwipedListener = null;
    private boolean hasFixedSize_Boolean = false;
    private float numViewsToShowOnScreen_Float = 0f;
    private int initialPrefetchItemCount_Int = 0;
    @DimenRes
    private int paddingRes_Int = 0;
    /**
     * Starts at -1, and paddingRes, padding and reset put it back to -1; only paddingDp sets
     * another value, and that also sets bit 5.
     */
    @Dimension(
            unit = 0
    )
    private int paddingDp_Int = -1;
    @Nullable
    private Carousel.Padding padding_Padding = null;
    /**
     * Has no initializer, so it stays null until models(...) is called; addTo checks bit 7 rather
     * than this field.
     */
    @NonNull
    private List<? extends EpoxyModel<?>> models_List;

    /**
     * super.addTo runs before the check, so a model without models throws IllegalStateException
     * here. For example, new TickerCarouselModel_().id(1).hasFixedSize(true) fails when added.
     */
    public void addTo(EpoxyController modelCollector) {
        super.addTo(modelCollector);
        this.addWithDebugValidation(modelCollector);
        if(!this.assignedAttributes_epoxyGeneratedModel.get(7)) {
            throw new IllegalStateException("A value is required for setModels");
        }
    }

    /**
     * Models are equal when the superclass agrees, the same listeners are present or absent, and
     * every value field matches; padding and models use equals, and two nulls count as equal.
     */
    public boolean equals(Object o) {
        if(o == this) {
            return true;
        } else if(!(o instanceof TickerCarouselModel_)) {
            return false;
        } else if(!super.equals(o)) {
            return false;
        } else {
            TickerCarouselModel_ that = (TickerCarouselModel_)o;
            if(this.onModelBoundListener_epoxyGeneratedModel == null != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
                return false;
            } else if(this.onModelUnboundListener_epoxyGeneratedModel == null != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
                return false;
            } else if(this.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null != (that.onModelVisibilityStateChangedListener_epoxyGeneratedModel == null)) {
                return false;
            } else if(this.onModelVisibilityChangedListener_epoxyGeneratedModel == null != (that.onModelVisibilityChangedListener_epoxyGeneratedModel == null)) {
                return false;
            } else if(this.onSwiped_OnSwipedListener == null != (that.onSwiped_OnSwipedListener == null)) {
                return false;
            } else if(this.hasFixedSize_Boolean != that.hasFixedSize_Boolean) {
                return false;
            } else if(Float.compare(that.numViewsToShowOnScreen_Float, this.numViewsToShowOnScreen_Float) != 0) {
                return false;
            } else if(this.initialPrefetchItemCount_Int != that.initialPrefetchItemCount_Int) {
                return false;
            } else if(this.paddingRes_Int != that.paddingRes_Int) {
                return false;
            } else if(this.paddingDp_Int != that.paddingDp_Int) {
                return false;
            } else {
                if(this.padding_Padding != null) {
                    if(!this.padding_Padding.equals(that.padding_Padding)) {
                        return false;
                    }
                } else if(that.padding_Padding != null) {
                    return false;
                }

                if(this.models_List != null) {
                    if(!this.models_List.equals(that.models_List)) {
                        return false;
                    }
                } else if(that.models_List != null) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * The view is created in buildView, so no layout resource exists and asking for one throws.
     */
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    /**
     * Folds in the same fields that equals checks, multiplying by 31 at each step; listeners add 1
     * when set and 0 when null, matching how equals compares them.
     */
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (this.onModelBoundListener_epoxyGeneratedModel != null?1:0);
        result = 31 * result + (this.onModelUnboundListener_epoxyGeneratedModel != null?1:0);
        result = 31 * result + (this.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null?1:0);
        result = 31 * result + (this.onModelVisibilityChangedListener_epoxyGeneratedModel != null?1:0);
        result = 31 * result + (this.onSwiped_OnSwipedListener == null?0:1);
        result = 31 * result + (this.hasFixedSize_Boolean?1:0);
        // Zero hashes to 0 instead of its bits; -0.0f also takes this branch because -0.0f != 0.0F
        // is false, so it shares a hash with 0.0f even though equals separates them.
        result = 31 * result + (this.numViewsToShowOnScreen_Float != 0.0F?Float.floatToIntBits(this.numViewsToShowOnScreen_Float):0);
        result = 31 * result + this.initialPrefetchItemCount_Int;
        result = 31 * result + this.paddingRes_Int;
        result = 31 * result + this.paddingDp_Int;
        result = 31 * result + (this.padding_Padding != null?this.padding_Padding.hashCode():0);
        result = 31 * result + (this.models_List != null?this.models_List.hashCode():0);
        return result;
    }

    public int initialPrefetchItemCountInt() {
        return this.initialPrefetchItemCount_Int;
    }

    public float numViewsToShowOnScreenFloat() {
        return this.numViewsToShowOnScreen_Float;
    }

    @Dimension(
            unit = 0
    )
    public int paddingDpInt() {
        return this.paddingDp_Int;
    }

    @Nullable
    public Carousel.Padding paddingPadding() {
        return this.padding_Padding;
    }

    @DimenRes
    public int paddingResInt() {
        return this.paddingRes_Int;
    }

    public String toString() {
        return "TickerCarouselModel_{onSwiped_OnSwipedListener=" + this.onSwiped_OnSwipedListener + ", hasFixedSize_Boolean=" + this.hasFixedSize_Boolean + ", numViewsToShowOnScreen_Float=" + this.numViewsToShowOnScreen_Float + ", initialPrefetchItemCount_Int=" + this.initialPrefetchItemCount_Int + ", paddingRes_Int=" + this.paddingRes_Int + ", paddingDp_Int=" + this.paddingDp_Int + ", padding_Padding=" + this.padding_Padding + ", models_List=" + this.models_List + "}" + super.toString();
    }

    /**
     * Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, so the carousel fills its parent's
     * width and wraps its content height.
     */
    protected TickerCarousel buildView(ViewGroup parent) {
        TickerCarousel v = new TickerCarousel(parent.getContext());
        v.setLayoutParams(new ViewGroup.MarginLayoutParams(-1, -2));
        return v;
    }

    /**
     * The bound listener runs before the validation, so a listener that edits this model makes the
     * validation fail.
     */
    public void handlePostBind(TickerCarousel object, int position) {
        if(this.onModelBoundListener_epoxyGeneratedModel != null) {
            this.onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }

        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Runs before any view setter, catching edits made between addTo and this bind.
     */
    public void handlePreBind(EpoxyViewHolder holder, TickerCarousel object, int position) {
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    /**
     * Sets no attribute bit: bind always applies this value, including the default false.
     */
    public TickerCarouselModel_ hasFixedSize(boolean hasFixedSize) {
        // Each setter calls Epoxy's onMutation before writing, which lets the base class detect
        // edits made after the model was added.
        this.onMutation();
        this.hasFixedSize_Boolean = hasFixedSize;
        return this;
    }

    /**
     * Covariant overrides that return TickerCarouselModel_, so chained calls keep access to this
     * model's setters.
     */
    public TickerCarouselModel_ hide() {
        super.hide();
        return this;
    }

    /**
     * Shares a group with numViewsToShowOnScreen: it sets bit 3, clears bit 2 and resets that
     * float to 0, so whichever of the two setters is called last decides what bind applies.
     */
    public TickerCarouselModel_ initialPrefetchItemCount(int initialPrefetchItemCount) {
        this.assignedAttributes_epoxyGeneratedModel.set(3);
        this.assignedAttributes_epoxyGeneratedModel.clear(2);
        this.numViewsToShowOnScreen_Float = 0.0F;
        this.onMutation();
        this.initialPrefetchItemCount_Int = initialPrefetchItemCount;
        return this;
    }

    public TickerCarouselModel_ layout(@LayoutRes int layoutRes) {
        throw new UnsupportedOperationException("Layout resources are unsupported with programmatic views.");
    }

    /**
     * A null list is rejected with IllegalArgumentException before any state changes. An empty
     * list is accepted and satisfies addTo, and the list is stored by reference.
     */
    public TickerCarouselModel_ models(@NonNull List<? extends EpoxyModel<?>> models) {
        if(models == null) {
            throw new IllegalArgumentException("models cannot be null");
        } else {
            this.assignedAttributes_epoxyGeneratedModel.set(7);
            this.onMutation();
            this.models_List = models;
            return this;
        }
    }

    /**
     * The mirror of initialPrefetchItemCount. For example, numViewsToShowOnScreen(2.5f) followed
     * by initialPrefetchItemCount(4) leaves only bit 3 set and the float at 0, so bind calls
     * setInitialPrefetchItemCount(4).
     */
    public TickerCarouselModel_ numViewsToShowOnScreen(float numViewsToShowOnScreen) {
        this.assignedAttributes_epoxyGeneratedModel.set(2);
        this.assignedAttributes_epoxyGeneratedModel.clear(3);
        this.initialPrefetchItemCount_Int = 0;
        this.onMutation();
        this.numViewsToShowOnScreen_Float = numViewsToShowOnScreen;
        return this;
    }

    /**
     * Listener setters call onMutation like the value setters, because whether each listener is
     * present is part of equals and hashCode.
     */
    public TickerCarouselModel_ onBind(OnModelBoundListener<TickerCarouselModel_, TickerCarousel> listener) {
        this.onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * Like hasFixedSize, this sets no bit; bind passes the listener, even null, to the view every
     * time.
     */
    public TickerCarouselModel_ onSwiped(@Nullable TickerCarousel.OnSwipedListener onSwiped) {
        this.onMutation();
        this.onSwiped_OnSwipedListener = onSwiped;
        return this;
    }

    public TickerCarouselModel_ onUnbind(OnModelUnboundListener<TickerCarouselModel_, TickerCarousel> listener) {
        this.onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * One of three mutually exclusive padding setters: each sets its own bit among 4–6, clears the
     * other two, and resets paddingRes to 0, paddingDp to -1 or padding to null. A null Padding
     * still sets bit 6, so bind passes null to setPadding.
     */
    public TickerCarouselModel_ padding(@Nullable Carousel.Padding padding) {
        this.assignedAttributes_epoxyGeneratedModel.set(6);
        this.assignedAttributes_epoxyGeneratedModel.clear(4);
        this.paddingRes_Int = 0;
        this.assignedAttributes_epoxyGeneratedModel.clear(5);
        this.paddingDp_Int = -1;
        this.onMutation();
        this.padding_Padding = padding;
        return this;
    }

    public TickerCarouselModel_ paddingDp(@Dimension(
            unit = 0
    ) int paddingDp) {
        this.assignedAttributes_epoxyGeneratedModel.set(5);
        this.assignedAttributes_epoxyGeneratedModel.clear(4);
        this.paddingRes_Int = 0;
        this.assignedAttributes_epoxyGeneratedModel.clear(6);
        this.padding_Padding = null;
        this.onMutation();
        this.paddingDp_Int = paddingDp;
        return this;
    }

    /**
     * For example, paddingDp(8) followed by paddingRes(r) leaves only bit 4 set and paddingDp_Int
     * back at -1, so bind calls setPaddingRes(r) and never setPaddingDp.
     */
    public TickerCarouselModel_ paddingRes(@DimenRes int paddingRes) {
        this.assignedAttributes_epoxyGeneratedModel.set(4);
        this.assignedAttributes_epoxyGeneratedModel.clear(5);
        this.paddingDp_Int = -1;
        this.assignedAttributes_epoxyGeneratedModel.clear(6);
        this.padding_Padding = null;
        this.onMutation();
        this.paddingRes_Int = paddingRes;
        return this;
    }

    /**
     * Returns every field and bit to its initial value, including models_List, so a reset model
     * needs models(...) again before addTo; super.reset runs last.
     */
    public TickerCarouselModel_ reset() {
        this.onModelBoundListener_epoxyGeneratedModel = null;
        this.onModelUnboundListener_epoxyGeneratedModel = null;
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = null;
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = null;
        this.assignedAttributes_epoxyGeneratedModel.clear();
        this.onSwiped_OnSwipedListener = null;
        this.hasFixedSize_Boolean = false;
        this.numViewsToShowOnScreen_Float = 0.0F;
        this.initialPrefetchItemCount_Int = 0;
        this.paddingRes_Int = 0;
        this.paddingDp_Int = -1;
        this.padding_Padding = null;
        this.models_List = null;
        super.reset();
        return this;
    }

    /**
     * After the base unbind and the unbound listener, passes null to the view's onSwiped and then
     * calls its clear.
     */
    public void unbind(TickerCarousel object) {
        super.unbind(object);
        if(this.onModelUnboundListener_epoxyGeneratedModel != null) {
            this.onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }

        object.onSwiped(null);
        object.clear();
    }

    /**
     * For each exclusive group, applies the setter for the first set bit, checking 4, 5, 6 and
     * then 2, 3. With no bit set, the fields still hold their defaults, so the fallbacks send -1
     * to setPaddingDp and 0 to setNumViewsToShowOnScreen. hasFixedSize, onSwiped and models are
     * always applied, with models last.
     */
    public void bind(TickerCarousel object) {
        super.bind(object);
        if(this.assignedAttributes_epoxyGeneratedModel.get(4)) {
            object.setPaddingRes(this.paddingRes_Int);
        } else if(this.assignedAttributes_epoxyGeneratedModel.get(5)) {
            object.setPaddingDp(this.paddingDp_Int);
        } else if(this.assignedAttributes_epoxyGeneratedModel.get(6)) {
            object.setPadding(this.padding_Padding);
        } else {
            object.setPaddingDp(this.paddingDp_Int);
        }

        object.setHasFixedSize(this.hasFixedSize_Boolean);
        if(this.assignedAttributes_epoxyGeneratedModel.get(2)) {
            object.setNumViewsToShowOnScreen(this.numViewsToShowOnScreen_Float);
        } else if(this.assignedAttributes_epoxyGeneratedModel.get(3)) {
            object.setInitialPrefetchItemCount(this.initialPrefetchItemCount_Int);
        } else {
            object.setNumViewsToShowOnScreen(this.numViewsToShowOnScreen_Float);
        }

        object.onSwiped(this.onSwiped_OnSwipedListener);
        object.setModels(this.models_List);
    }

    /**
     * Always returns the full span count, so in a grid the carousel takes every span of its row.
     */
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    protected int getViewType() {
        return 0;
    }

    /**
     * Notifies this model's listener before the base class handles the change.
     */
    public void onVisibilityChanged(float percentVisibleHeight, float percentVisibleWidth, int totalViewHeight, int totalViewWidth, TickerCarousel object) {
        if(this.onModelVisibilityChangedListener_epoxyGeneratedModel != null) {
            this.onModelVisibilityChangedListener_epoxyGeneratedModel.onVisibilityChanged(this, object, percentVisibleHeight, percentVisibleWidth, totalViewHeight, totalViewWidth);
        }

        super.onVisibilityChanged(percentVisibleHeight, percentVisibleWidth, totalViewHeight, totalViewWidth, object);
    }

    /**
     * Same order as onVisibilityChanged: this model's listener first, then the base class.
     */
    public void onVisibilityStateChanged(int visibilityState, TickerCarousel object) {
        if(this.onModelVisibilityStateChangedListener_epoxyGeneratedModel != null) {
            this.onModelVisibilityStateChangedListener_epoxyGeneratedModel.onVisibilityStateChanged(this, object, visibilityState);
        }

        super.onVisibilityStateChanged(visibilityState, object);
    }

    public TickerCarouselModel_ show() {
        super.show();
        return this;
    }

    /**
     * Passes the callback to the base class and returns this type for chaining.
     */
    public TickerCarouselModel_ spanSizeOverride(@Nullable com.airbnb.epoxy.EpoxyModel.SpanSizeOverrideCallback spanSizeOverride) {
        super.spanSizeOverride(spanSizeOverride);
        return this;
    }

    public boolean hasFixedSize() {
        return this.hasFixedSize_Boolean;
    }

    @Nullable
    public TickerCarousel.OnSwipedListener onSwiped() {
        return this.onSwiped_OnSwipedListener;
    }

    public TickerCarouselModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @NonNull
    public List<? extends EpoxyModel<?>> models() {
        return this.models_List;
    }

    public TickerCarouselModel_ onVisibilityChanged(OnModelVisibilityChangedListener<TickerCarouselModel_, TickerCarousel> listener) {
        this.onMutation();
        this.onModelVisibilityChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    public TickerCarouselModel_ onVisibilityStateChanged(OnModelVisibilityStateChangedListener<TickerCarouselModel_, TickerCarousel> listener) {
        this.onMutation();
        this.onModelVisibilityStateChangedListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * The id overloads delegate to the matching base id method and return this type so calls can
     * chain.
     */
    public TickerCarouselModel_ id(long id) {
        super.id(id);
        return this;
    }

    public TickerCarouselModel_ id(@Nullable Number... ids) {
        super.id(ids);
        return this;
    }

    public TickerCarouselModel_ id(long id1, long id2) {
        super.id(id1, id2);
        return this;
    }

    public TickerCarouselModel_ id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    public TickerCarouselModel_ id(@Nullable CharSequence key1, @Nullable CharSequence... key2) {
        super.id(key1, key2);
        return this;
    }

    public TickerCarouselModel_ id(@Nullable CharSequence key, long secondaryId) {
        super.id(key, secondaryId);
        return this;
    }

    /**
     * With a previous model of another class, this falls back to the full bind. Otherwise it calls
     * each view setter only when this model's value differs from the previous one, so unchanged
     * settings cost no view work.
     */
    public void bind(TickerCarousel object, EpoxyModel previousModel) {
        if(!(previousModel instanceof TickerCarouselModel_)) {
            this.bind(object);
        } else {
            TickerCarouselModel_ that = (TickerCarouselModel_)previousModel;
            super.bind(object);
            if(this.assignedAttributes_epoxyGeneratedModel.get(4)) {
                if(this.paddingRes_Int != that.paddingRes_Int) {
                    object.setPaddingRes(this.paddingRes_Int);
                }
            } else if(this.assignedAttributes_epoxyGeneratedModel.get(5)) {
                if(this.paddingDp_Int != that.paddingDp_Int) {
                    object.setPaddingDp(this.paddingDp_Int);
                }
            } else if(this.assignedAttributes_epoxyGeneratedModel.get(6)) {
                // If the previous model used a different padding kind, setPadding is called
                // whatever the values, replacing that padding.
                if(that.assignedAttributes_epoxyGeneratedModel.get(6)) {
                    if(this.padding_Padding != null) {
                        if(!this.padding_Padding.equals(that.padding_Padding)) {
                            object.setPadding(this.padding_Padding);
                        }
                    } else if(that.padding_Padding != null) {
                        object.setPadding(this.padding_Padding);
                    }
                } else {
                    object.setPadding(this.padding_Padding);
                }
            } else if(that.assignedAttributes_epoxyGeneratedModel.get(4) || that.assignedAttributes_epoxyGeneratedModel.get(5) || that.assignedAttributes_epoxyGeneratedModel.get(6)) {
                object.setPaddingDp(this.paddingDp_Int);
            }

            if(this.hasFixedSize_Boolean != that.hasFixedSize_Boolean) {
                object.setHasFixedSize(this.hasFixedSize_Boolean);
            }

            if(this.assignedAttributes_epoxyGeneratedModel.get(2)) {
                if(Float.compare(that.numViewsToShowOnScreen_Float, this.numViewsToShowOnScreen_Float) != 0) {
                    object.setNumViewsToShowOnScreen(this.numViewsToShowOnScreen_Float);
                }
            } else if(this.assignedAttributes_epoxyGeneratedModel.get(3)) {
                if(this.initialPrefetchItemCount_Int != that.initialPrefetchItemCount_Int) {
                    object.setInitialPrefetchItemCount(this.initialPrefetchItemCount_Int);
                }
            } else if(that.assignedAttributes_epoxyGeneratedModel.get(2) || that.assignedAttributes_epoxyGeneratedModel.get(3)) {
                object.setNumViewsToShowOnScreen(this.numViewsToShowOnScreen_Float);
            }

            // Only a change between null and non-null calls onSwiped on the view.
            if(this.onSwiped_OnSwipedListener == null != (that.onSwiped_OnSwipedListener == null)) {
                object.onSwiped(this.onSwiped_OnSwipedListener);
            }

            // Compared with List.equals, so a new list with equal elements does not trigger
            // setModels, while going from a list to null does.
            if(this.models_List != null) {
                if(!this.models_List.equals(that.models_List)) {
                    object.setModels(this.models_List);
                }
            } else if(that.models_List != null) {
                object.setModels(this.models_List);
            }

        }
    }
}
