/*
 * Wraps PlaceholderModel as an Epoxy model with three settable fields: width, height and display
 * type. Callers chain setters, each of which calls onMutation before storing, and then add the
 * model to an EpoxyController, where addTo records its hash. The bind hooks check that this hash
 * still matches and run the optional bound callback, and unbind runs the optional unbound
 * callback. equals and hashCode let Epoxy's diffing decide whether a rebind is needed.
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
import com.daltanor.cortex.models.ui.DisplayType;

public class PlaceholderTileModel_ extends PlaceholderModel implements GeneratedModel<PlaceholderModel.PlaceholderHolder>{

    /**
     * Optional callback that handlePostBind runs after each bind; only whether it is null affects
     * equality.
     */
    private OnModelBoundListener<PlaceholderTileModel_, PlaceholderHolder> boundListener;

    /**
     * Optional callback that unbind runs after the superclass unbind.
     */
    private OnModelUnboundListener<PlaceholderTileModel_, PlaceholderHolder> unboundListener;

    private OnModelVisibilityStateChangedListener<PlaceholderTileModel_, PlaceholderHolder> visibilityChangedListener;

    private OnModelVisibilityChangedListener<PlaceholderTileModel_, PlaceholderHolder> visibilityStateChangedListener;
    /**
     * Returns a new, empty holder on each call; the parent argument is not used.
     */
    @Override
    protected PlaceholderModel.PlaceholderHolder createNewHolder(ViewParent parent) {
        return new PlaceholderModel.PlaceholderHolder();
    }
    /**
     * The bound callback runs before the hash check, so a change the callback makes to the model
     * fails with the during-bind message.
     */
    @Override
    public void handlePostBind(PlaceholderModel.PlaceholderHolder holder, int position) {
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
    public void handlePreBind(EpoxyViewHolder focusResult, PlaceholderModel.PlaceholderHolder holder, int position) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }
    @Override
    public void unbind(PlaceholderModel.PlaceholderHolder holder) {
        super.unbind(holder);
        // Reads the field once so the null check and the call use the same reference.
        OnModelUnboundListener<PlaceholderTileModel_, PlaceholderHolder> listener = unboundListener;
        if (listener != null) {
            listener.onModelUnbound(this, holder);
        }
    }
    /**
     * Runs the superclass check first, then the listener null-ness checks, then the three fields.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PlaceholderTileModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }
        PlaceholderTileModel_ that = (PlaceholderTileModel_) o;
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
        if (getWidth() != that.getWidth()) {
            return false;
        }
        if (getHeight() != that.getHeight()) {
            return false;
        }
        // Null-safe: two null display types match, but a null and a non-null one do not.
        if (getDisplayType() != null ? !getDisplayType().equals(that.getDisplayType()) : that.getDisplayType() != null) {
            return false;
        }
        return true;
    }
    /**
     * Follows the same order as equals, so equal models share a hash. Example: with superclass
     * hash h, no listeners, width 100, height 40 and a null display type, the result is ((h*31^5 +
     * 100)*31 + 40)*31, in wrapping int arithmetic.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + getWidth();
        result = 31 * result + getHeight();
        result = 31 * result + (getDisplayType() != null ? getDisplayType().hashCode() : 0);
        return result;
    }
    @Override
    public String toString() {
        return "PlaceholderTileModel_{" +
                "width=" + getWidth() +
                ", height=" + getHeight() +
                ", displayType=" + getDisplayType() +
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
    public PlaceholderTileModel_ id(long id) {
        super.id(id);
        return this;
    }

    /**
     * Passes the text to the superclass, which derives the model's id from it.
     */
    @Override
    public PlaceholderTileModel_ id(@Nullable CharSequence displayText) {
        super.id(displayText);
        return this;
    }

    /**
     * onMutation runs before the store, so a change made after the model was added can be flagged.
     */
    public PlaceholderTileModel_ height(int height) {
        onMutation();
        super.setHeight(height);
        return this;
    }

    public PlaceholderTileModel_ width(int width) {
        onMutation();
        super.setWidth(width);
        return this;
    }

    public PlaceholderTileModel_ displayType(DisplayType displayType) {
        onMutation();
        super.setDisplayType(displayType);
        return this;
    }
}
