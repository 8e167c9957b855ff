/*
 * Describes a full-width Epoxy carousel row backed by a TickerCarousel, with a scroll-stop
 * listener instead of auto-scroll. Setters record attributes and mark competing padding and sizing
 * choices in assignedFlags. bind applies every attribute to a fresh view, or only the changed ones
 * when the previous model for that view is of this type, and unbind detaches the listener and
 * empties the carousel. addTo records a hash that the pre- and post-bind checks compare, so
 * equals, hashCode, both bind methods and the setters must change together.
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
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import java.util.BitSet;
import java.util.List;

public class TickerCarouselModel extends EpoxyModel<TickerCarousel>
        implements GeneratedModel<TickerCarousel>, TickerCarouselModelBuilder {
    /**
     * Listeners count in equals and hashCode only by presence, so two different non-null listeners
     * leave models equal.
     */
    private OnModelBoundListener<TickerCarouselModel, TickerCarousel> onBindListener;
    private OnModelUnboundListener<TickerCarouselModel, TickerCarousel> onUnbindListener;
    private OnModelVisibilityStateChangedListener<TickerCarouselModel, TickerCarousel> onVisibilityStateChangedListener;
    private OnModelVisibilityChangedListener<TickerCarouselModel, TickerCarousel> onVisibilityChangedListener;
    // Records which attributes were assigned: 2 numViewsToShowOnScreen, 3 initialPrefetchItemCount,
    // 4 paddingRes, 5 paddingDp, 6 padding, 7 models.
    private final BitSet assignedFlags = new BitSet(8);

    /**
     * Null until models() runs; addTo throws if it never did.
     */
    @NonNull
    private List<? extends EpoxyModel<?>> models;

    @Nullable
    private TickerCarousel.ScrollStopListener onSwiped = null;
    private boolean hasFixedSize = false;
    private float numViewsToShowOnScreen = 0.0F;
    private int initialPrefetchItemCount = 0;
    @DimenRes
    private int paddingRes = 0;
    /**
     * The starting value -1 is what bind passes to setPaddingDp when no padding option is flagged.
     */
    @Dimension(unit = 0)
    private int paddingDp = -1;
    @Nullable
    private Carousel.Padding padding = null;


    /**
     * Full bind: padding uses the first flagged option among resource (bit 4), dp (bit 5) and
     * Padding object (bit 6), falling back to setPaddingDp(-1). Size uses bit 2 before bit 3, with
     * 0.0F as the fallback.
     */
    @Override
    public void bind(@NonNull TickerCarousel carousel) {
        super.bind(carousel);

        if (assignedFlags.get(4)) {
            carousel.setPaddingRes(paddingRes);
        } else if (assignedFlags.get(5)) {
            carousel.setPaddingDp(paddingDp);
        } else if (assignedFlags.get(6)) {
            carousel.setPadding(padding);
        } else {
            carousel.setPaddingDp(paddingDp);
        }
        carousel.setHasFixedSize(hasFixedSize);
        if (assignedFlags.get(2)) {
            carousel.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
        } else if (assignedFlags.get(3)) {
            carousel.setInitialPrefetchItemCount(initialPrefetchItemCount);
        } else {
            carousel.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
        }

        // Passed even when null, so the carousel always gets this model's listener value.
        carousel.setOnScrollListener(this.onSwiped);
        carousel.setModels(this.models);
    }


    /**
     * Diffing bind: a previous TickerCarouselModel leads to calls only for values that differ; any
     * other model type gets the full bind.
     */
    @Override
    public void bind(@NonNull TickerCarousel carousel, @NonNull EpoxyModel<?> previousModel) {
        if (!(previousModel instanceof TickerCarouselModel)) {
            this.bind(carousel);
        } else {
            TickerCarouselModel that = (TickerCarouselModel) previousModel;
            super.bind(carousel);
            if (assignedFlags.get(4)) {
                if (paddingRes != that.paddingRes) {
                    carousel.setPaddingRes(paddingRes);
                }
            } else if (assignedFlags.get(5)) {
                if (paddingDp != that.paddingDp) {
                    carousel.setPaddingDp(paddingDp);
                }
            } else if (assignedFlags.get(6)) {
                // The Padding object is compared only if the previous model also used one; after a
                // resource or dp value, it is always applied.
                if (that.assignedFlags.get(6)) {

                    if (padding != null) {
                        if (!padding.equals(that.padding)) {
                            carousel.setPadding(padding);
                        }
                    } else if (that.padding != null) {
                        carousel.setPadding(padding);
                    }
                } else {
                    carousel.setPadding(padding);
                }

            } else if (that.assignedFlags.get(4) || that.assignedFlags.get(5) || that.assignedFlags.get(6)) {
                // Previous model had a padding option and this one has none, so the default -1 is
                // applied to clear it.
                carousel.setPaddingDp(paddingDp);
            }

            if (hasFixedSize != that.hasFixedSize) {
                carousel.setHasFixedSize(hasFixedSize);
            }

            // Float.compare treats NaN as equal to NaN, so an unchanged count skips the call.
            if (assignedFlags.get(2)) {
                if (Float.compare(that.numViewsToShowOnScreen, numViewsToShowOnScreen) != 0) {
                    carousel.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
                }
            } else if (assignedFlags.get(3)) {
                if (initialPrefetchItemCount != that.initialPrefetchItemCount) {
                    carousel.setInitialPrefetchItemCount(initialPrefetchItemCount);
                }
            } else if (that.assignedFlags.get(2) || that.assignedFlags.get(3)) {
                // Neither size option set now but one was before, so the count resets to 0.0F.
                carousel.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
            }
            // Presence-only check, matching equals: the listener is reassigned only when it
            // switches between set and unset.
            if ((onSwiped == null) != (that.onSwiped == null)) {
                carousel.setOnScrollListener(onSwiped);
            }


            // An equal list, even a different instance, is not handed to the carousel again.
            if (models != null) {
                if (!models.equals(that.models)) {
                    carousel.setModels(models);
                }
            } else if (that.models != null) {
                carousel.setModels(models);
            }
        }

    }


    /**
     * Creates the view in code from the parent's context; getDefaultLayout throws for the same
     * reason.
     */
    @NonNull
    @Override
    public TickerCarousel buildView(@NonNull ViewGroup parent) {
        TickerCarousel view = new TickerCarousel(parent.getContext());
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * After bind, informs the onBind listener, then checks that the model's hash still matches the
     * one recorded in addTo.
     */
    @Override
    public void handlePostBind(TickerCarousel carousel, int position) {
        OnModelBoundListener<TickerCarouselModel, TickerCarousel> listener = onBindListener;
        if (listener != null) {
            listener.onModelBound(this, carousel, position);
        }
        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Fails if a setter changed the model between addTo and bind.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder holder, TickerCarousel carousel, int position) {
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public TickerCarouselModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public TickerCarouselModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    /**
     * Rejects null at runtime and sets bit 7, which addTo requires.
     */
    @Override
    public TickerCarouselModel models(@NonNull List<? extends EpoxyModel<?>> models) {
        if (models == null) {
            throw new IllegalArgumentException("models cannot be null");
        }
        assignedFlags.set(7);
        // onMutation runs before the field changes, so the library can reject edits to a model
        // already added.
        onMutation();
        this.models = models;
        return this;
    }

    @Override
    public TickerCarouselModel onBind(OnModelBoundListener<TickerCarouselModel, TickerCarousel> listener) {
        onMutation();
        this.onBindListener = listener;
        return this;
    }

    @Override
    public TickerCarouselModel onSwiped(@Nullable TickerCarousel.ScrollStopListener onSwiped) {
        onMutation();
        this.onSwiped = onSwiped;
        return this;
    }

    @Override
    public TickerCarouselModel padding(@Nullable Carousel.Padding padding) {
        // Padding overrides any previously set padding resource or dp value.
        assignedFlags.set(6);
        // Values reset with their flags so equals and hashCode ignore an earlier resource or dp
        // setting.
        assignedFlags.clear(4);
        paddingRes = 0;
        assignedFlags.clear(5);
        paddingDp = -1;
        onMutation();
        this.padding = padding;
        return this;
    }

    /**
     * Notifies the unbind listener, then detaches the scroll listener and clears the carousel, so
     * a recycled view holds nothing of this model.
     */
    @Override
    public void unbind(TickerCarousel carousel) {
        super.unbind(carousel);
        OnModelUnboundListener<TickerCarouselModel, TickerCarousel> listener = onUnbindListener;
        if (listener != null) {
            listener.onModelUnbound(this, carousel);
        }
        // The cast gives null the ScrollStopListener type, fixing which setOnScrollListener
        // overload is called.
        carousel.setOnScrollListener((TickerCarousel.ScrollStopListener) null);
        carousel.clear();
    }

    /**
     * numViewsToShowOnScreen uses Float.compare, so 0.0F and -0.0F differ and NaN equals NaN.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TickerCarouselModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        TickerCarouselModel that = (TickerCarouselModel) o;
        if ((onBindListener == null) != (that.onBindListener == null)) {
            return false;
        }
        if ((onUnbindListener == null) != (that.onUnbindListener == null)) {
            return false;
        }
        if ((onVisibilityStateChangedListener == null) != (that.onVisibilityStateChangedListener == null)) {
            return false;
        }
        if ((onVisibilityChangedListener == null) != (that.onVisibilityChangedListener == null)) {
            return false;
        }
        if ((onSwiped == null) != (that.onSwiped == null)) {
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
        if (models != null ? !models.equals(that.models) : that.models != null) {
            return false;
        }
        return true;
    }

    /**
     * addWithDebugValidation records the hash later checked around bind; without models() this
     * then throws IllegalStateException.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        if (!assignedFlags.get(7)) {
            throw new IllegalStateException("A value is required for setModels");
        }
    }

    /**
     * Uses the same fields as equals with a 31 multiplier; listeners add 1 or 0 by presence.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onBindListener != null ? 1 : 0);
        result = 31 * result + (onUnbindListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (onSwiped != null ? 1 : 0);
        result = 31 * result + (hasFixedSize ? 1 : 0);
        result = 31 * result + (numViewsToShowOnScreen != 0.0F ? Float.floatToIntBits(numViewsToShowOnScreen) : 0);
        result = 31 * result + initialPrefetchItemCount;
        result = 31 * result + paddingRes;
        result = 31 * result + paddingDp;
        result = 31 * result + (padding != null ? padding.hashCode() : 0);
        result = 31 * result + (models != null ? models.hashCode() : 0);
        return result;
    }

    /**
     * Always throws, since buildView supplies the view.
     */
    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public String toString() {
        return "TickerCarouselModel_{onSwiped_OnSwipedListener=" + onSwiped + ", hasFixedSize_Boolean=" + hasFixedSize
                + ", numViewsToShowOnScreen_Float=" + numViewsToShowOnScreen + ", initialPrefetchItemCount_Int="
                + initialPrefetchItemCount + ", paddingRes_Int=" + paddingRes + ", paddingDp_Int=" + paddingDp
                + ", padding_Padding=" + padding + ", models_List=" + models + "}" + super.toString();
    }

    /**
     * Spans the whole row in a grid layout.
     */
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    /**
     * Zero leaves the library to assign the view type per model class.
     */
    @Override
    protected int getViewType() {
        return 0;
    }
}
