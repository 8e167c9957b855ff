/*
 * Wraps TrailingTileModel as an Epoxy model that holds a drawable resource id, an image URL, a
 * description string, a reward value, a tile size and a click action. Callers chain setters, each
 * of which calls onMutation before storing, and then add the model to an EpoxyController, where
 * addTo records its hash. Before and after each bind the hooks check that this hash still matches,
 * and the optional bound and unbound callbacks run after bind and unbind. equals and hashCode let
 * Epoxy's diffing decide whether a rebind is needed.
 */
package com.daltanor.cortex.ui.discover;

import android.view.ViewParent;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class LocalImageSilverTileModel_ extends TrailingTileModel implements GeneratedModel<TrailingTileModel.TrailingTileHolder>{

    /**
     * Optional callback that handlePostBind runs after each bind; onBind sets it, and null means
     * none.
     */
    private OnModelBoundListener<LocalImageSilverTileModel_, TrailingTileModel.TrailingTileHolder> boundListener;

    /**
     * Optional callback that unbind runs after the superclass unbind; only whether it is null
     * affects equality.
     */
    private OnModelUnboundListener<LocalImageSilverTileModel_, TrailingTileModel.TrailingTileHolder> unboundListener;

    private OnModelVisibilityStateChangedListener<LocalImageSilverTileModel_, TrailingTileModel.TrailingTileHolder> visibilityChangedListener;

    private OnModelVisibilityChangedListener<LocalImageSilverTileModel_, TrailingTileModel.TrailingTileHolder> visibilityStateChangedListener;
    /**
     * Returns a new, empty holder on each call; the parent argument is not used.
     */
    @Override
    protected TrailingTileModel.TrailingTileHolder createNewHolder(ViewParent parent) {
        return new TrailingTileModel.TrailingTileHolder();
    }
    /**
     * The bound callback runs before the hash check, so a change the callback makes to the model
     * fails with the during-bind message.
     */
    @Override
    public void handlePostBind(TrailingTileModel.TrailingTileHolder holder, int position) {
        if (boundListener != null) {
            boundListener.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }
    /**
     * Runs before binding and only compares the current hash with the one recorded when the model
     * was added.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder focusResult, TrailingTileModel.TrailingTileHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }
    @Override
    public void unbind(TrailingTileModel.TrailingTileHolder holder) {
        super.unbind(holder);
        // Reads the field once so the null check and the call use the same reference.
        OnModelUnboundListener<LocalImageSilverTileModel_, TrailingTileModel.TrailingTileHolder> listener = unboundListener;
        if (listener != null) {
            listener.onModelUnbound(this, holder);
        }
    }
    /**
     * Runs the superclass check first. Listeners and the click action count only by whether each
     * is null, so a new non-null click action alone does not make two models differ.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof LocalImageSilverTileModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        LocalImageSilverTileModel_ that = (LocalImageSilverTileModel_) o;
        if ((boundListener == null) != (that.boundListener == null)) {
            return false;
        }
        if ((unboundListener == null) != (that.unboundListener == null)) {
            return false;
        }
        if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null)) {
            return false;
        }
        if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null)) {
            return false;
        }
        // Boxed Integers are compared with equals, so two separate Integer objects holding the
        // same number match; null only matches null.
        if (getImageRes() != null ? !getImageRes().equals(that.getImageRes()) : that.getImageRes() != null) {
            return false;
        }
        if (getImageUrl() != null ? !getImageUrl().equals(that.getImageUrl()) : that.getImageUrl() != null) {
            return false;
        }
        if (getImageDescription() != null ? !getImageDescription().equals(that.getImageDescription()) : that.getImageDescription() != null) {
            return false;
        }
        if (getRewardValue() != null ? !getRewardValue().equals(that.getRewardValue()) : that.getRewardValue() != null) {
            return false;
        }
        if (getTileSize() != that.getTileSize()) {
            return false;
        }
        if ((getOnClick() == null) != (that.getOnClick() == null)) {
            return false;
        }
        return true;
    }
    /**
     * Follows the same order as equals. Integer.hashCode is the number itself, so a reward value
     * of 50 adds 50 at its step, and a null resource adds 0. Example: with superclass hash h, only
     * reward 50 and tile size 120 set, the result is ((h*31^8 + 50)*31 + 120)*31, in wrapping int
     * arithmetic.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (getImageRes() != null ? getImageRes().hashCode() : 0);
        result = 31 * result + (getImageUrl() != null ? getImageUrl().hashCode() : 0);
        result = 31 * result + (getImageDescription() != null ? getImageDescription().hashCode() : 0);
        result = 31 * result + (getRewardValue() != null ? getRewardValue().hashCode() : 0);
        result = 31 * result + getTileSize();
        result = 31 * result + (getOnClick() != null ? 1 : 0);
        return result;
    }
    /**
     * Under imageResources this prints the resource id, under intermediateImageUrl the
     * description, under silverValue the reward value and under height the tile size.
     */
    @Override
    public String toString() {
        return "LocalImageSilverTileModel_{" +
                "imageResources=" + getImageRes() +
                ", imageUrl=" + getImageUrl() +
                ", intermediateImageUrl=" + getImageDescription() +
                ", silverValue=" + getRewardValue() +
                ", height=" + getTileSize() +
                "}" + super.toString();
    }
    /**
     * After the superclass adds the model, its hash is recorded for the validate calls in the bind
     * hooks.
     */
    @Override
    public void addTo(EpoxyController controllerpar) {
        super.addTo(controllerpar);
        addWithDebugValidation(controllerpar);
    }

    /**
     * Overridden only to return this subtype, so chained calls keep the concrete type.
     */
    @Override
    public LocalImageSilverTileModel_ id(long id) {
        super.id(id);
        return this;
    }

    public LocalImageSilverTileModel_ imageResource(@DrawableRes Integer imageResources) {
        onMutation();
        super.setImageRes(imageResources);
        return this;
    }

    /**
     * Passes the text to the superclass, which derives the model's id from it.
     */
    @Override
    public LocalImageSilverTileModel_ id(@Nullable CharSequence imageResources) {
        super.id(imageResources);
        return this;
    }

    public LocalImageSilverTileModel_ imageUrl(String imageUrl) {
        onMutation();
        super.setImageUrl(imageUrl);
        return this;
    }

    /**
     * Stores the string as the image description.
     */
    public LocalImageSilverTileModel_ intermediateImageUrl(String intermediateImageUrl) {
        onMutation();
        super.setImageDescription(intermediateImageUrl);
        return this;
    }

    /**
     * Stores the value as the reward value; null is accepted and compares equal only to null.
     */
    public LocalImageSilverTileModel_ silverValue(Integer silverValue) {
        onMutation();
        super.setRewardValue(silverValue);
        return this;
    }

    /**
     * Stores the argument as the tile size.
     */
    public LocalImageSilverTileModel_ height(int height) {
        onMutation();
        super.setTileSize(height);
        return this;
    }

    /**
     * Stores the click action; equals and hashCode only see whether one is set.
     */
    public LocalImageSilverTileModel_ clickListener(Function0<Unit> progressListener) {
        onMutation();
        super.setOnClick(progressListener);
        return this;
    }

    /**
     * Sets the callback that handlePostBind runs after each bind; passing null removes it.
     */
    public LocalImageSilverTileModel_ onBind(OnModelBoundListener<LocalImageSilverTileModel_, TrailingTileModel.TrailingTileHolder> boundListener) {
        onMutation();
        this.boundListener = boundListener;
        return this;
    }
}
