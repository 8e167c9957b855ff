/*
 * Describes a full-width, auto-scrolling carousel row for an Epoxy list. Chained setters record
 * attributes, and where padding or sizing options compete, they mark the chosen one in
 * assignedFlags. bind pushes every attribute to an AutoScrollCarousel, or, when it is given the
 * previous model for the same view, only the attributes that changed; unbind detaches the listener
 * and empties the carousel. The library compares the hash recorded in addTo with the hash at bind
 * time, so any new attribute must be added to the setters, both bind methods, equals and hashCode.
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

public class HeroCarouselModel extends EpoxyModel<AutoScrollCarousel>
        implements GeneratedModel<AutoScrollCarousel>, HeroCarouselModelBuilder {
    /**
     * Listeners enter equals and hashCode only by whether they are null, so replacing one non-null
     * listener with another leaves the model equal.
     */
    private OnModelBoundListener<HeroCarouselModel, AutoScrollCarousel> onBindListener;
    private OnModelUnboundListener<HeroCarouselModel, AutoScrollCarousel> onUnbindListener;
    private OnModelVisibilityStateChangedListener<HeroCarouselModel, AutoScrollCarousel> onVisibilityStateChangedListener;
    private OnModelVisibilityChangedListener<HeroCarouselModel, AutoScrollCarousel> onVisibilityChangedListener;
    // Records which attributes were assigned: 3 numViewsToShowOnScreen, 4 initialPrefetchItemCount,
    // 5 paddingRes, 6 paddingDp, 7 padding, 8 models.
    private final BitSet assignedFlags = new BitSet(9);

    /**
     * Stays null until models() is called; addTo throws if that never happened.
     */
    @NonNull
    private List<? extends EpoxyModel<?>> models;

    @Nullable
    private AutoScrollCarousel.PositionListener onAdvanced = null;
    private boolean hasFixedSize = false;
    private float numViewsToShowOnScreen = 0.0F;
    private int initialPrefetchItemCount = 0;
    @DimenRes
    private int paddingRes = 0;
    /**
     * The starting value -1 is what bind passes to setPaddingDp when no padding option was chosen.
     */
    @Dimension(unit = 0)
    private int paddingDp = -1;
    @Nullable
    private Carousel.Padding padding = null;

    private boolean autoScroll = false;


    /**
     * Full bind for a fresh view or one last bound to another model type. Padding options are
     * tried in the order resource, dp, Padding object: after only padding(p), bit 7 alone is set
     * and setPadding(p) runs, and with none set, setPaddingDp(-1) runs. Likewise
     * numViewsToShowOnScreen beats initialPrefetchItemCount, and with neither set the carousel
     * gets 0.0F.
     */
    @Override
    public void bind(@NonNull AutoScrollCarousel carousel) {
        super.bind(carousel);
        // Called even when onAdvanced is null, so the carousel always receives this model's value.
        carousel.setListener(onAdvanced);
        if (assignedFlags.get(5)) {
            carousel.setPaddingRes(paddingRes);
        } else if (assignedFlags.get(6)) {
            carousel.setPaddingDp(paddingDp);
        } else if (assignedFlags.get(7)) {
            carousel.setPadding(padding);
        } else {
            carousel.setPaddingDp(paddingDp);
        }
        carousel.setHasFixedSize(hasFixedSize);
        if (assignedFlags.get(3)) {
            carousel.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
        } else if (assignedFlags.get(4)) {
            carousel.setInitialPrefetchItemCount(initialPrefetchItemCount);
        } else {
            carousel.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
        }

        carousel.setModels(this.models);
        carousel.setAutoScrollEnabled(autoScroll);
    }


    /**
     * Diffing bind: for a previous HeroCarouselModel it calls only the setters whose values
     * differ; any other previous model gets the full bind.
     */
    @Override
    public void bind(@NonNull AutoScrollCarousel carousel, @NonNull EpoxyModel<?> previousModel) {
        if (!(previousModel instanceof HeroCarouselModel)) {
            this.bind(carousel);
        } else {
            HeroCarouselModel that = (HeroCarouselModel) previousModel;
            super.bind(carousel);
            // Checks presence only, matching equals, so the listener is reassigned only when it
            // switches between set and unset.
            if ((onAdvanced == null) != (that.onAdvanced == null)) {
                carousel.setListener(onAdvanced);
            }

            if (assignedFlags.get(5)) {
                if (paddingRes != that.paddingRes) {
                    carousel.setPaddingRes(paddingRes);
                }
            } else if (assignedFlags.get(6)) {
                if (paddingDp != that.paddingDp) {
                    carousel.setPaddingDp(paddingDp);
                }
            } else if (assignedFlags.get(7)) {
                // A Padding object is compared with equals only if the previous model also used
                // one; after a resource or dp value, it is applied unconditionally.
                if (that.assignedFlags.get(7)) {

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

            } else if (that.assignedFlags.get(5) || that.assignedFlags.get(6) || that.assignedFlags.get(7)) {
                // This model chose no padding option but the previous one did, so the default is
                // applied to undo it; e.g. previous paddingRes set, now none, gives
                // setPaddingDp(-1).
                carousel.setPaddingDp(paddingDp);
            }

            if (hasFixedSize != that.hasFixedSize) {
                carousel.setHasFixedSize(hasFixedSize);
            }

            // Same precedence as the full bind; Float.compare counts NaN equal to NaN, so an
            // unchanged NaN skips the call.
            if (assignedFlags.get(3)) {
                if (Float.compare(that.numViewsToShowOnScreen, numViewsToShowOnScreen) != 0) {
                    carousel.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
                }
            } else if (assignedFlags.get(4)) {
                if (initialPrefetchItemCount != that.initialPrefetchItemCount) {
                    carousel.setInitialPrefetchItemCount(initialPrefetchItemCount);
                }
            } else if (that.assignedFlags.get(3) || that.assignedFlags.get(4)) {
                // Neither size option set now but one was before, so the count resets to 0.0F.
                carousel.setNumViewsToShowOnScreen(numViewsToShowOnScreen);
            }


            // List equality decides: an equal list, even a different instance, is not handed to
            // the carousel again.
            if (models != null) {
                if (!models.equals(that.models)) {
                    carousel.setModels(models);
                }
            } else if (that.models != null) {
                carousel.setModels(models);
            }

            if (autoScroll != that.autoScroll) {
                carousel.setAutoScrollEnabled(autoScroll);
            }
        }

    }


    /**
     * Builds the carousel in code from the parent's context; no layout is inflated, which is why
     * getDefaultLayout throws.
     */
    @NonNull
    @Override
    public AutoScrollCarousel buildView(@NonNull ViewGroup parent) {
        AutoScrollCarousel view = new AutoScrollCarousel(parent.getContext());
        // Full width, height from content.
        view.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public HeroCarouselModel autoScroll(boolean autoScroll) {
        // Each setter calls onMutation before changing state, letting the library reject changes
        // to a model already added to a controller.
        onMutation();
        this.autoScroll = autoScroll;
        return this;
    }

    /**
     * Runs after bind: tells the onBind listener the adapter position, then checks that neither
     * bind nor the listener changed the model's hash.
     */
    @Override
    public void handlePostBind(AutoScrollCarousel carousel, int position) {
        OnModelBoundListener<HeroCarouselModel, AutoScrollCarousel> listener = onBindListener;
        if (listener != null) {
            listener.onModelBound(this, carousel, position);
        }
        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    /**
     * Fails if the hash differs from the one recorded in addTo, meaning a setter ran after the
     * model was added.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder holder, AutoScrollCarousel carousel, int position) {
        this.validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public HeroCarouselModel hasFixedSize(boolean hasFixedSize) {
        onMutation();
        this.hasFixedSize = hasFixedSize;
        return this;
    }

    @Override
    public HeroCarouselModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public HeroCarouselModel id(@Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    /**
     * Rejects null at runtime despite the annotation, then sets bit 8, the flag addTo requires.
     */
    @Override
    public HeroCarouselModel models(@NonNull List<? extends EpoxyModel<?>> models) {
        if (models == null) {
            throw new IllegalArgumentException("models cannot be null");
        }
        assignedFlags.set(8);
        onMutation();
        this.models = models;
        return this;
    }

    @Override
    public HeroCarouselModel onAdvanced(@Nullable AutoScrollCarousel.PositionListener onAdvanced) {
        onMutation();
        this.onAdvanced = onAdvanced;
        return this;
    }

    @Override
    public HeroCarouselModel onBind(OnModelBoundListener<HeroCarouselModel, AutoScrollCarousel> listener) {
        onMutation();
        this.onBindListener = listener;
        return this;
    }

    /**
     * Same as {@link #padding(Carousel.Padding)}: the padding object already holds pixel values
     * converted from dp by the caller.
     */
    public HeroCarouselModel paddingDp(@Nullable Carousel.Padding padding) {
        // Delegates, so padding's flag and reset rules apply here too.
        return padding(padding);
    }

    /**
     * Same as {@link #onAdvanced}: told the position the carousel settles on after each scroll.
     */
    public HeroCarouselModel onScrollStopped(@Nullable AutoScrollCarousel.PositionListener listener) {
        // Delegates, including the onMutation call.
        return onAdvanced(listener);
    }

    @Override
    public HeroCarouselModel padding(@Nullable Carousel.Padding padding) {
        // Padding overrides any previously set padding resource or dp value.
        assignedFlags.set(7);
        // Values are reset along with flags, so an earlier paddingRes or paddingDp no longer makes
        // otherwise equal models differ in equals or hashCode.
        assignedFlags.clear(5);
        paddingRes = 0;
        assignedFlags.clear(6);
        paddingDp = -1;
        onMutation();
        this.padding = padding;
        return this;
    }

    /**
     * Notifies the unbind listener, then detaches the position listener and clears the carousel,
     * so a recycled view keeps nothing from this model.
     */
    @Override
    public void unbind(AutoScrollCarousel carousel) {
        super.unbind(carousel);
        OnModelUnboundListener<HeroCarouselModel, AutoScrollCarousel> listener = onUnbindListener;
        if (listener != null) {
            listener.onModelUnbound(this, carousel);
        }
        carousel.setListener(null);
        carousel.clear();
    }

    /**
     * numViewsToShowOnScreen uses Float.compare, so 0.0F and -0.0F differ while NaN equals NaN.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof HeroCarouselModel)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        HeroCarouselModel that = (HeroCarouselModel) o;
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
        if (padding != null ? !padding.equals(that.padding) : that.padding != null) {
            return false;
        }
        if (models != null ? !models.equals(that.models) : that.models != null) {
            return false;
        }
        return true;
    }

    /**
     * addWithDebugValidation records the hash later checked in handlePreBind and handlePostBind; a
     * model without models() then throws IllegalStateException.
     */
    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        addWithDebugValidation(controller);
        if (!assignedFlags.get(8)) {
            throw new IllegalStateException("A value is required for setModels");
        }
    }

    /**
     * Mixes the fields equals checks with the usual 31 multiplier, listeners adding 1 or 0 by
     * presence.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onBindListener != null ? 1 : 0);
        result = 31 * result + (onUnbindListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (autoScroll ? 1 : 0);
        result = 31 * result + (onAdvanced != null ? 1 : 0);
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
     * Always throws, because views come from buildView rather than a layout resource.
     */
    @Override
    @LayoutRes
    protected int getDefaultLayout() {
        throw new UnsupportedOperationException("Layout resources are unsupported for views created programmatically.");
    }

    @Override
    public String toString() {
        return "HeroCarouselModel_{autoScroll_Boolean=" + autoScroll + ", onAdvanced_OnAdvancedListener=" + onAdvanced
                + ", hasFixedSize_Boolean=" + hasFixedSize + ", numViewsToShowOnScreen_Float=" + numViewsToShowOnScreen
                + ", initialPrefetchItemCount_Int=" + initialPrefetchItemCount + ", paddingRes_Int=" + paddingRes
                + ", paddingDp_Int=" + paddingDp + ", padding_Padding=" + padding + ", models_List=" + models + "}"
                + super.toString();
    }

    /**
     * Takes every span, so in a grid the carousel fills a whole row.
     */
    @Override
    public int getSpanSize(int totalSpanCount, int position, int itemCount) {
        return totalSpanCount;
    }

    /**
     * A zero view type, rather than a layout id, leaves the library to assign one per model class.
     */
    @Override
    protected int getViewType() {
        return 0;
    }
}
