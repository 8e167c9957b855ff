/*
 * Wraps HeroModel as an Epoxy model for a tile that holds an image URL, a size, a progress value,
 * a subtitle, a status text, two flags, two counts and a click action. Callers chain setters, each
 * of which calls onMutation before storing, then add the model to an EpoxyController, where addTo
 * records its hash. Around each bind the hooks check that this hash has not changed and run the
 * optional bound callback, and unbind runs the optional unbound callback. equals and hashCode let
 * Epoxy's diffing skip a rebind when all compared fields match.
 */
package com.daltanor.cortex.ui.discover;

import android.view.ViewParent;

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

public class HeroTileModel_ extends HeroModel implements GeneratedModel<HeroModel.HeroHolder>{

    /**
     * Optional callback that handlePostBind runs after the holder is bound; onBind sets it, and
     * null means none.
     */
    private OnModelBoundListener<HeroTileModel_, HeroModel.HeroHolder> boundListener;

    /**
     * Optional callback that unbind runs last; equals and hashCode see only whether it is null.
     */
    private OnModelUnboundListener<HeroTileModel_, HeroModel.HeroHolder> unboundListener;

    private OnModelVisibilityStateChangedListener<HeroTileModel_, HeroModel.HeroHolder> visibilityChangedListener;

    private OnModelVisibilityChangedListener<HeroTileModel_, HeroModel.HeroHolder> visibilityStateChangedListener;
    /**
     * Returns a new, empty holder on each call; the parent argument is not used.
     */
    @Override
    protected HeroModel.HeroHolder createNewHolder(ViewParent parent) {
        return new HeroModel.HeroHolder();
    }
    /**
     * The bound callback runs before the hash check, so a change that the callback makes to the
     * model fails with the during-bind message.
     */
    @Override
    public void handlePostBind(HeroModel.HeroHolder holder, int position) {
        if (boundListener != null) {
            boundListener.onModelBound(this, holder, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }
    /**
     * Runs before binding and only compares the current hash with the hash recorded when the model
     * was added.
     */
    @Override
    public void handlePreBind(EpoxyViewHolder focusResult, HeroModel.HeroHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }
    @Override
    public void unbind(HeroModel.HeroHolder holder) {
        super.unbind(holder);
        // Reads the field once so the null check and the call use the same reference.
        OnModelUnboundListener<HeroTileModel_, HeroModel.HeroHolder> listener = unboundListener;
        if (listener != null) {
            listener.onModelUnbound(this, holder);
        }
    }
    /**
     * Runs the superclass check first, then compares the fields below. Listeners and the click
     * action count only by whether each is null, so swapping one non-null click action for another
     * does not make Epoxy rebind.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof HeroTileModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        HeroTileModel_ that = (HeroTileModel_) o;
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
        if (getImageUrl() != null ? !getImageUrl().equals(that.getImageUrl()) : that.getImageUrl() != null) {
            return false;
        }
        if (getWidth() != that.getWidth()) {
            return false;
        }
        if (getHeight() != that.getHeight()) {
            return false;
        }
        // Float.compare treats NaN as equal to itself, so a NaN progress still lets a model equal
        // a copy of itself; it also treats 0.0f and -0.0f as different.
        if (Float.compare(that.getProgress(), getProgress()) != 0) {
            return false;
        }
        if (getSubtitle() != null ? !getSubtitle().equals(that.getSubtitle()) : that.getSubtitle() != null) {
            return false;
        }
        // The two flags and the two counts are compared directly.
        if (getHasClaimable() != that.getHasClaimable()) {
            return false;
        }
        if (getHasMax() != that.getHasMax()) {
            return false;
        }
        if (getStatusText() != null ? !getStatusText().equals(that.getStatusText()) : that.getStatusText() != null) {
            return false;
        }
        if (getClaimableValue() != that.getClaimableValue()) {
            return false;
        }
        if (getClaimableMax() != that.getClaimableMax()) {
            return false;
        }
        if ((getClickAction() == null) != (that.getClickAction() == null)) {
            return false;
        }
        return true;
    }
    /**
     * Follows the same order as equals, so equal models share a hash. Example: with superclass
     * hash h and every listener, string, flag, count and the click action empty or zero, but width
     * 200, height 100 and progress 0.0f, the result is ((h*31^5 + 200)*31 + 100) times 31 to the
     * eighth power, in wrapping int arithmetic.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (getImageUrl() != null ? getImageUrl().hashCode() : 0);
        result = 31 * result + getWidth();
        result = 31 * result + getHeight();
        // Both 0.0f and -0.0f add 0, because != finds them equal to +0.0f. Any other value adds
        // its raw bits, for example 1056964608 for 0.5f. Equal models still share a hash.
        result = 31 * result + (getProgress() != +0.0f ? Float.floatToIntBits(getProgress()) : 0);
        result = 31 * result + (getSubtitle() != null ? getSubtitle().hashCode() : 0);
        result = 31 * result + (getHasClaimable() ? 1 : 0);
        result = 31 * result + (getHasMax() ? 1 : 0);
        result = 31 * result + (getStatusText() != null ? getStatusText().hashCode() : 0);
        result = 31 * result + getClaimableValue();
        result = 31 * result + getClaimableMax();
        result = 31 * result + (getClickAction() != null ? 1 : 0);
        return result;
    }
    /**
     * The labels follow the setter names: bannerText prints the subtitle, showSilverBadge and
     * showXpBadge print the two flags, actionText the status text, and silverValue and xpValue the
     * two counts.
     */
    @Override
    public String toString() {
        return "HeroTileModel_{" +
                "imageUrl=" + getImageUrl() +
                ", width=" + getWidth() +
                ", height=" + getHeight() +
                ", progress=" + getProgress() +
                ", bannerText=" + getSubtitle() +
                ", showSilverBadge=" + getHasClaimable() +
                ", showXpBadge=" + getHasMax() +
                ", actionText=" + getStatusText() +
                ", silverValue=" + getClaimableValue() +
                ", xpValue=" + getClaimableMax() +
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
     * Overridden only to return this subtype, so chained setter calls keep the concrete type.
     */
    @Override
    public HeroTileModel_ id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Passes the text to the superclass, which derives the model's id from it.
     */
    @Override
    public HeroTileModel_ id(@Nullable CharSequence bannerText) {
        super.id(bannerText);
        return this;
    }

    /**
     * onMutation runs before the store, so a change made after the model was added can be flagged.
     */
    public HeroTileModel_ imageUrl(String imageUrl) {
        onMutation();
        super.setImageUrl(imageUrl);
        return this;
    }

    public HeroTileModel_ height(int height) {
        onMutation();
        super.setHeight(height);
        return this;
    }

    /**
     * Any float is accepted, NaN included; see equals for how such values compare.
     */
    public HeroTileModel_ progress(float progress) {
        onMutation();
        super.setProgress(progress);
        return this;
    }

    /**
     * Stores the flag that getHasClaimable returns.
     */
    public HeroTileModel_ showSilverBadge(boolean showSilverBadge) {
        onMutation();
        super.setHasClaimable(showSilverBadge);
        return this;
    }

    /**
     * Stores the flag that getHasMax returns.
     */
    public HeroTileModel_ showXpBadge(boolean showXpBadge) {
        onMutation();
        super.setHasMax(showXpBadge);
        return this;
    }

    /**
     * Stores the text that getStatusText returns.
     */
    public HeroTileModel_ actionText(String actionText) {
        onMutation();
        super.setStatusText(actionText);
        return this;
    }

    /**
     * Stores the text as the subtitle.
     */
    public HeroTileModel_ bannerText(String bannerText) {
        onMutation();
        super.setSubtitle(bannerText);
        return this;
    }

    /**
     * Stores the count that getClaimableValue returns.
     */
    public HeroTileModel_ silverValue(int silverValue) {
        onMutation();
        super.setClaimableValue(silverValue);
        return this;
    }

    /**
     * Stores the argument as the width.
     */
    public HeroTileModel_ width(int xpValue) {
        onMutation();
        super.setWidth(xpValue);
        return this;
    }

    /**
     * Stores the argument as the claimable maximum, which toString prints under xpValue.
     */
    public HeroTileModel_ xpPerMinute(int progressColor) {
        onMutation();
        super.setClaimableMax(progressColor);
        return this;
    }

    /**
     * Stores the click action; equals and hashCode only see whether one is set.
     */
    public HeroTileModel_ clickListener(Function0<Unit> progressListener) {
        onMutation();
        super.setClickAction(progressListener);
        return this;
    }

    /**
     * Sets the callback that handlePostBind runs after each bind; passing null removes it.
     */
    public HeroTileModel_ onBind(OnModelBoundListener<HeroTileModel_, HeroModel.HeroHolder> boundListener) {
        onMutation();
        this.boundListener = boundListener;
        return this;
    }
}
