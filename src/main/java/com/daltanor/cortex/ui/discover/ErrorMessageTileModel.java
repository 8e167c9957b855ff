/*
 * Epoxy model over VpnDeniedModel that carries a message, two sizes and a background-visibility
 * flag, and adds a fluent builder, optional lifecycle listeners and change checks. The builder
 * setters that write displayed state call onMutation first, so edits after the model joins a
 * controller are caught. addTo records a hash code that handlePreBind and handlePostBind recheck
 * around binding. equals and hashCode cover the width, height, visible flag, message and the
 * null-ness of each listener, and Epoxy's diffing relies on them to decide whether to rebind.
 */
package com.daltanor.cortex.ui.discover;

import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;

public class ErrorMessageTileModel extends VpnDeniedModel implements GeneratedModel<VpnDeniedModel.VpnDeniedHolder> {
    /**
     * None of the four listeners has a setter in this class; they take part in equals and hashCode
     * only by whether they are null.
     */
    private OnModelBoundListener<ErrorMessageTileModel, VpnDeniedModel.VpnDeniedHolder> onBindListener;
    private OnModelUnboundListener<ErrorMessageTileModel, VpnDeniedModel.VpnDeniedHolder> onUnbindListener;
    private OnModelVisibilityChangedListener<ErrorMessageTileModel, VpnDeniedModel.VpnDeniedHolder> onVisibilityStateChangedListener;
    private OnModelVisibilityStateChangedListener<ErrorMessageTileModel, VpnDeniedModel.VpnDeniedHolder> onVisibilityChangedListener;

    @Override
    public void unbind(VpnDeniedModel.VpnDeniedHolder object) {
        // super.unbind runs first and the unbind listener second, so the listener sees the holder
        // after the superclass has finished with it.
        super.unbind(object);
        if (onUnbindListener != null) {
            onUnbindListener.onModelUnbound(this, object);
        }
    }

    @Override
    protected VpnDeniedModel.VpnDeniedHolder createNewHolder(ViewParent viewParent) {
        return new VpnDeniedModel.VpnDeniedHolder();
    }

    @Override
    public void handlePostBind(final VpnDeniedModel.VpnDeniedHolder holder, int previouslyBoundPosition) {
        // The bind listener runs before the validation, so any change it makes to the model fails
        // the check that follows.
        if (onBindListener != null) {
            onBindListener.onModelBound(this, holder, previouslyBoundPosition);
        }

        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", previouslyBoundPosition);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder epoxyHolder, VpnDeniedModel.VpnDeniedHolder holder, int position) {
        // Checks the hash taken in addTo against the current one, which catches edits made between
        // adding the model and binding it.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    public ErrorMessageTileModel width(int world) {
        onMutation();
        super.setHeight(world);
        return this;
    }

    @Override
    public ErrorMessageTileModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public ErrorMessageTileModel id(@androidx.annotation.Nullable CharSequence key) {
        super.id(key);
        return this;
    }

    /**
     * Sets the model id from the text; the message that is shown comes only from message().
     */
    public ErrorMessageTileModel title(@Nullable CharSequence title) {
        super.id(title);
        return this;
    }

    /**
     * Writes the inherited visible field directly without calling a superclass setter; the flag
     * takes part in equals, hashCode and toString.
     */
    public ErrorMessageTileModel isDisplayTileBackground(boolean tile_background_visible) {
        onMutation();
        this.visible = tile_background_visible;
        return this;
    }

    /**
     * onMutation runs before the write, so changing the message after the model is added is
     * caught.
     */
    public ErrorMessageTileModel message(String error_message) {
        onMutation();
        super.setMessage(error_message);
        return this;
    }

    public ErrorMessageTileModel height(int space_unit) {
        onMutation();
        super.setWidth(space_unit);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ErrorMessageTileModel)) return false;
        if (!super.equals(o)) return false;
        ErrorMessageTileModel that = (ErrorMessageTileModel) o;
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
        // Width, height and the flag are primitives compared with !=; the message that follows is
        // compared with equals, and two null messages count as equal.
        if (getWidth() != that.getWidth()) {
            return false;
        }
        if (getHeight() != that.getHeight()) {
            return false;
        }
        if (visible != that.visible) {
            return false;
        }
        return getMessage() != null ? getMessage().equals(that.getMessage()) : that.getMessage() == null;
    }

    @Override
    public void addTo(EpoxyController controller) {
        // The model is added first, then the hash the bind checks compare against is recorded.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @Override
    public int hashCode() {
        // Mirrors equals so equal models hash alike. Example: with super.hashCode() = 0, no
        // listeners, width 2, height 3 and visible true, the four listener steps stay 0, then
        // 31*0+2 = 2, 31*2+3 = 65, and 31*65+1 = 2016, before the message hash is folded in.
        int result = super.hashCode();
        result = 31 * result + (onBindListener != null ? 1 : 0);
        result = 31 * result + (onUnbindListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (onVisibilityChangedListener != null ? 1 : 0);
        result = 31 * result + getWidth();
        result = 31 * result + getHeight();
        result = 31 * result + (visible ? 1 : 0);
        result = 31 * result + (getMessage() != null ? getMessage().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Listeners are left out; the superclass text follows the closing brace.
        return "ErrorMessageTileModel_{" +
                "width=" + getWidth() +
                ", height=" + getHeight() +
                ", isDisplayTileBackground=" + visible +
                ", title=" + getMessage() +
                "}" + super.toString();
    }
}
